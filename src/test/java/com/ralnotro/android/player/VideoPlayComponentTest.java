/*
 * Robolectric tests that drive VideoPlayComponent the way the Weex host and a page script would,
 * and check playback through the RennerixVideoPlayer host view and the shared GSYVideoManager.
 * ShadowMediaPlayer plays the part of the device: VIDEO prepares with no delay and lasts 10 s,
 * while opening BROKEN throws. Work that the players post to the main looper runs only when a test
 * idles it, so each step that starts a prepare is followed by idle() before playing() is checked.
 * Answers sent to the script are collected in events through a callback that, like the host,
 * ignores everything after its first invoke.
 */
package com.ralnotro.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.ralnotro.android.player.view.RennerixVideoPlayer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayComponentTest {
    private static final String VIDEO = "/sdcard/movie.mp4";
    /**
     * Registered in setUp to throw IOException from setDataSource, so every prepare of this path
     * fails.
     */
    private static final String BROKEN = "/sdcard/missing.mp4";

    /**
     * Every answer the component sends through callback, in order; eventTypes() reduces them to
     * their type strings.
     */
    private final List<JSONObject> events = new ArrayList<>();
    // Like the Weex host, drops the callback after invoke.
    private boolean dropped;
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            // Records through invokeAndKeepAlive before setting dropped, so the first one-shot
            // answer still counts and only later answers are ignored.
            invokeAndKeepAlive(data);
            dropped = true;
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            if (!dropped) {
                events.add((JSONObject) data);
            }
        }
    };
    private Activity activity;
    private VideoPlayComponent component;
    private RennerixVideoPlayer player;

    @Before
    public void setUp() {
        // Every data source gets a 10,000 ms duration and no preparation delay, so a prepare
        // completes on the next idle and playback ends once the clock passes 10 s.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource(BROKEN), new IOException("cannot open"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        component = new VideoPlayComponent(new WXSDKInstance(activity), null, new BasicComponentData());
        component.createView();
        player = component.getHostView();
        // Attaching the player makes it the only child of android.R.id.content, which the
        // fullscreen test relies on when it counts children.
        activity.setContentView(player);
        idle();
    }

    @After
    public void tearDown() {
        // GSYVideoManager.instance() keeps one static manager for all players, so playback left
        // running would carry into the next test; destroying the component leaves the playing
        // states, as activityPauseAndDestroyStopTheVideo checks.
        component.onActivityDestroy();
    }

    private static void idle() {
        // Runs only the main-looper tasks that are due now and does not advance the clock, so
        // reaching the end of a video needs idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void startPlay(String url) {
        JSONObject json = new JSONObject();
        json.put("url", url);
        component.startPlay(json, callback);
        // Idles so the prepared listener has run and the video is playing before the caller checks
        // it.
        idle();
    }

    private boolean playing() {
        // Asks the shared manager's MediaPlayer, so this is false before any prepare and after a
        // release.
        return player.getGSYVideoManager().isPlaying();
    }

    private List<String> eventTypes() {
        List<String> types = new ArrayList<>();
        for (JSONObject event : events) {
            types.add(event.getString("type"));
        }
        return types;
    }

    @Test
    public void createViewInflatesThePlayerWithBackHiddenAndEnlargeShown() {
        assertNotNull(player.findViewById(R.id.surface_container));
        assertEquals(View.GONE, player.getBackButton().getVisibility());
        assertEquals(R.drawable.video_m_enlarge,
                shadowOf(player.getFullscreenButton().getDrawable()).getCreatedFromResId());
    }

    @Test
    public void urlPropThenRestartPlayPlaysToTheEndAndAgain() {
        component.initUrl(VIDEO);
        component.restartPlay();
        idle();
        assertTrue(playing());
        // 11 s moves the clock past the 10 s duration so completion runs; the second restartPlay
        // then checks that a finished video can be started again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(player.isInPlayingState());
        component.restartPlay();
        idle();
        assertTrue(playing());
    }

    @Test
    public void startPlayPlaysTheGivenUrl() {
        // BROKEN as the prop shows that the url in the startPlay JSON is the one played; the empty
        // events list shows that a successful start sends no answer.
        component.initUrl(BROKEN);
        startPlay(VIDEO);
        assertTrue(playing());
        assertTrue(events.isEmpty());
    }

    @Test
    public void pausePlayPausesAndResumes() {
        startPlay(VIDEO);
        component.pausePlay();
        assertFalse(playing());
        component.pausePlay();
        assertTrue(playing());
    }

    @Test
    public void startButtonStartsStopsAndResumes() {
        startPlay(VIDEO);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(playing());
        View start = player.findViewById(R.id.start);
        // After completion the start button prepares anew, which needs an idle; the later clicks
        // only pause and resume the same MediaPlayer, which takes effect at once without idling.
        start.performClick();
        idle();
        assertTrue(playing());
        start.performClick();
        assertFalse(playing());
        start.performClick();
        assertTrue(playing());
    }

    @Test
    public void screenshotsSavesTheFrameAsJpegAndReportsItsPath() throws IOException {
        startPlay(VIDEO);
        component.screenshots(new JSONObject(), callback);
        assertEquals(1, events.size());
        assertEquals("screenshots", events.get(0).getString("type"));
        assertEquals("succ", events.get(0).getString("msg"));
        File file = new File(events.get(0).getJSONObject("data").getString("filePath"));
        assertEquals("temp", file.getParentFile().getName());
        byte[] jpeg = Files.readAllBytes(file.toPath());
        // FF D8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // A temp folder that cannot hold files makes the save fail with a toast.
        file.delete();
        file.getParentFile().delete();
        // A plain file with the folder's name leaves the next save unable to create its file.
        file.getParentFile().createNewFile();
        component.screenshots(new JSONObject(), callback);
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showToastShowsTheJsonText() {
        JSONObject json = new JSONObject();
        json.put("msg", "hello");
        component.showToast(json);
        // The toast shows the whole object serialized, not just the msg value.
        assertEquals("{\"msg\":\"hello\"}", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullscreenTurnsToLandscapeAndBack() {
        startPlay(VIDEO);
        ViewGroup content = activity.findViewById(android.R.id.content);
        player.getFullscreenButton().performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The fullscreen player is added to content after the host view, so it sits at index 1.
        assertEquals(2, content.getChildCount());
        RennerixVideoPlayer full = (RennerixVideoPlayer) content.getChildAt(1);
        assertEquals(View.VISIBLE, full.getBackButton().getVisibility());
        assertEquals(R.drawable.video_m_shrink,
                shadowOf(full.getFullscreenButton().getDrawable()).getCreatedFromResId());
        full.getBackButton().performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(1, content.getChildCount());
        assertTrue(playing());
        // Both answers being recorded shows the callback was kept alive for the first one; had
        // openFullScreen come through invoke, closeFullScreen would have been dropped.
        assertEquals(List.of("openFullScreen", "closeFullScreen"), eventTypes());
    }

    @Test
    public void activityPauseAndDestroyStopTheVideo() {
        startPlay(VIDEO);
        component.onActivityPause();
        assertFalse(playing());
        // A paused video still counts as a playing state; only the destroy below leaves those
        // states.
        assertTrue(player.isInPlayingState());
        component.onActivityDestroy();
        assertFalse(player.isInPlayingState());
    }

    @Test
    public void setSlienceMutesTheMusicStream() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        player.setSlience(true);
        assertTrue(player.isSlience());
        // Robolectric's AudioManager keeps per-stream mute flags, so the mute can be read back
        // here.
        assertTrue(audioManager.isStreamMute(AudioManager.STREAM_MUSIC));
        player.setSlience(false);
        assertFalse(audioManager.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void refusalsBeforePlaybackAreToasts() {
        component.screenshots(new JSONObject(), callback);
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        player.getFullscreenButton().performClick();
        // Before any startPlay there is no callback, so fullscreen is refused with a toast and no
        // event is recorded.
        assertEquals("jsCallback保存失败", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
        // An empty url is refused with a toast, and nothing is prepared.
        startPlay("");
        assertEquals("URL is null", ShadowToast.getTextOfLatestToast());
        assertFalse(player.isInPlayingState());
    }

    @Test
    public void errorsAreReportedFromThe81stSinceTheLastPrepare() {
        // These 80 failures, before any successful prepare, produce no answer.
        for (int i = 0; i < 80; i++) {
            startPlay(BROKEN);
        }
        startPlay(VIDEO);
        for (int i = 0; i < 80; i++) {
            startPlay(BROKEN);
        }
        assertTrue(events.isEmpty());
        startPlay(BROKEN);
        assertEquals(List.of("error"), eventTypes());
    }

    @Test
    public void startButtonAfterAnErrorSendsAnErrorAndKeepsTheCallback() {
        startPlay(BROKEN);
        // Clicking start after a failed open retries the prepare and reports the failure again;
        // the fullscreen event after it shows the error answer did not drop the callback.
        player.findViewById(R.id.start).performClick();
        player.getFullscreenButton().performClick();
        assertEquals(List.of("error", "openFullScreen"), eventTypes());
    }
}
