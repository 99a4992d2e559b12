/*
 * Prints a walkthrough of VideoPlayComponent against a real or missing video named by the url
 * property. run() first makes ShadowMediaPlayer play an existing file for VIDEO_LENGTH_MS or fail
 * on any other url, then builds the activity and component as the host does, then calls the
 * component in the order a page script would. Each step runs its action, idles the main looper so
 * posted prepare and completion work happens, and prints the latest toast and whether the shared
 * manager is playing.
 */
package com.ralnotro.android.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.ralnotro.android.player.view.RennerixVideoPlayer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.time.Duration;

/**
 * Does the Weex host's part for VideoPlayComponent under Robolectric, then what a page's script
 * does. Run: mvn test -Dtest=VideoPlayerExample -Durl=/path/to/video.mp4
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerExample {
    /**
     * Duration given to every data source when the url names an existing file; the last playback
     * step waits 1,000 ms beyond it, 11,000 ms in all, so completion has run.
     */
    private static final int VIDEO_LENGTH_MS = 10_000;

    private RennerixVideoPlayer player;

    /**
     * Unlike the test's callback it keeps printing after invoke, and the name shows which call's
     * callback answered.
     */
    private static JSCallback printingCallback(String name) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println("  " + name + ".invoke: " + data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                System.out.println("  " + name + ".invokeAndKeepAlive: " + data);
            }
        };
    }

    private void step(String name, Runnable action) {
        System.out.println(name);
        action.run();
        // Idling after the action makes answers posted to the main looper print under this step
        // rather than the next.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("  latest toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("  playing: " + player.getGSYVideoManager().isPlaying());
    }

    @Test
    public void run() {
        // Without -Durl the url is empty, which is not a file, so the failing branch below is
        // taken.
        String url = System.getProperty("url", "");
        // The device's part: an existing file plays for VIDEO_LENGTH_MS, any other url fails to open.
        String path = url.startsWith("file:") ? URI.create(url).getPath() : url;
        // A file: url is reduced to its path only for the existence check; the failing data source
        // is still registered under the url as given, which is what the component receives.
        if (new File(path).isFile()) {
            ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(VIDEO_LENGTH_MS, 0));
        } else {
            ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("cannot open " + url));
        }

        // The host's part: a page with the component in it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayComponent component = new VideoPlayComponent(new WXSDKInstance(activity), null, new BasicComponentData());
        component.createView();
        player = component.getHostView();
        activity.setContentView(player);

        // The page's script.
        JSONObject startArgs = new JSONObject();
        startArgs.put("url", url);
        step("url prop = " + url, () -> component.initUrl(url));
        step("startPlay(" + startArgs + ")", () -> component.startPlay(startArgs, printingCallback("callback")));
        step("pausePlay()", component::pausePlay);
        step("pausePlay()", component::pausePlay);
        step("screenshots({})", () -> component.screenshots(new JSONObject(), printingCallback("callback2")));
        step("click fullscreen", () -> player.getFullscreenButton().performClick());
        ViewGroup content = activity.findViewById(android.R.id.content);
        step("click the fullscreen player's back", () -> {
            // The fullscreen click may have been refused with a toast and added no second child,
            // so back is clicked only when one is there.
            if (content.getChildCount() > 1) {
                ((RennerixVideoPlayer) content.getChildAt(1)).getBackButton().performClick();
            }
        });
        step("restartPlay()", component::restartPlay);
        step("play on past the end", () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VIDEO_LENGTH_MS + 1000)));
        step("onActivityPause()", component::onActivityPause);
        step("onActivityDestroy()", component::onActivityDestroy);
    }
}
