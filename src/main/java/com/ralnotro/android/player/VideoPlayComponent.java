/*
 * Wraps a video player view for a Weex page and keeps a local play state (ready, playing, paused)
 * in step with both player callbacks and script calls. startPlay stores the script callback and
 * URL, then start sets up the player and begins playback. pausePlay toggles between pause and
 * resume according to playStart, and screenshots saves a frame only once playback has left the
 * ready state. The player callbacks in videoAllCallBack update playStart and retryCount, and the
 * activity pause and destroy hooks tie playback to the host lifecycle. Events reach script through
 * jsCallback, which only startPlay assigns, so fullscreen and error events before that call end in
 * a toast or are dropped.
 */
package com.ralnotro.android.player;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ralnotro.android.player.view.RennerixVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotSaveListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Weex component wrapping RennerixVideoPlayer. It reports events to script as JSON objects with
 * type and msg fields, plus data for errors and screenshots.
 */
public class VideoPlayComponent extends WXComponent<RennerixVideoPlayer> implements View.OnClickListener {

    private static final String TAG = VideoPlayComponent.class.getSimpleName();

    /**
     * Values stored in playStart: READY before playback or after it completes, PLAYING once
     * prepared or resumed, PAUSEING after any pause.
     */
    public static final int PLAY_STATUS_READY = 0;
    public static final int PLAY_STATUS_PLAYING = 2;
    public static final int PLAY_STATUS_PAUSEING = 3;
    RennerixVideoPlayer rennerixVideoPlayer;
    private JSCallback jsCallback;
    private JSCallback screenshotsCallback;
    private Context mContext;
    private String url;
    FrameLayout mWrap;
    private FrameLayout mFrameLayout;
    private ImageView imageView;
    LinearLayout.LayoutParams lp1;
    FrameLayout.LayoutParams lp2;
    /**
     * 播放开始状态
     */
    private int playStart = PLAY_STATUS_READY;
    /**
     * Counts consecutive onPlayError calls; onPrepared and onAutoComplete reset it to zero.
     */
    private int retryCount = 0;
    /**
     * Error threshold: the first 80 errors after a reset only raise retryCount, and the 81st and
     * every later one are reported to script.
     */
    private int RETREY_SHOLD = 80;
    private boolean isFullscreen = false;
    protected OrientationUtils orientationUtils;
    /**
     * Stays null when the host context is not an Activity, and OrientationUtils then receives
     * null.
     */
    private Activity mActivity;

    public VideoPlayComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected RennerixVideoPlayer initComponentHostView(@NonNull Context context) {
        Log.e(TAG, "==============initComponentHostView===============");
        mContext = context;
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }

        rennerixVideoPlayer = new RennerixVideoPlayer(context);

        rennerixVideoPlayer.setEnlargeImageRes(R.drawable.video_m_enlarge);
        rennerixVideoPlayer.setShrinkImageRes(R.drawable.video_m_shrink);


        //设置旋转
        orientationUtils = new OrientationUtils(mActivity, rennerixVideoPlayer);

        //设置不是横屏
        orientationUtils.setEnable(false);

        // Both steps use rennerixVideoPlayer, so they must run after it is created above.
        initVideoView();
        setOnClickListener();
        return rennerixVideoPlayer;
    }

    @Override
    protected void onHostViewInitialized(RennerixVideoPlayer host) {
        super.onHostViewInitialized(host);
    }

    private void initVideoView() {
        rennerixVideoPlayer.getBackButton().setVisibility(View.GONE);
        rennerixVideoPlayer.setShowFullAnimation(false);
    }

    private void setOnClickListener() {
        // Routes every player event through videoAllCallBack, the only place where playStart
        // follows what the player itself reports.
        rennerixVideoPlayer.setVideoAllCallBack(videoAllCallBack);

        rennerixVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e(TAG, "getFullscreenButton=" + isFullscreen);
                JSONObject json = new JSONObject();


                // Rotation is requested only when getIsLand is not 1, so a second click while
                // already rotated does not call resolveByClick again.
                if (orientationUtils.getIsLand() != 1) {
                    //直接横屏
                    orientationUtils.resolveByClick();
                }
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                rennerixVideoPlayer.startWindowFullscreen(mContext, false, false);

                // The fullscreen window is opened whether or not script can be told. Without a
                // stored callback, a toast replaces the openFullScreen event.
                if (jsCallback != null) {
                    json.put("type", "openFullScreen");
                    json.put("msg", "succ");
                    jsCallback.invokeAndKeepAlive(json);
                    Log.e(TAG, json.toJSONString());
                } else {
                    showToast("jsCallback保存失败");
                }

            }
        });
    }

    private VideoAllCallBack videoAllCallBack = new VideoAllCallBack() {
        @Override
        public void onStartPrepared(String url, Object... objects) {

        }

        @Override
        public void onPrepared(String url, Object... objects) {
            // Preparation marks the video as playing and clears the error count, so a later
            // failure starts counting toward the threshold from zero.
            playStart = PLAY_STATUS_PLAYING;
            retryCount = 0;
        }


        @Override
        public void onClickStartIcon(String url, Object... objects) {
            Log.e(TAG, "onClickStartIcon");
            // Resumes through the manager, so the stream is not set up again.
            rennerixVideoPlayer.getGSYVideoManager().start();
            playStart = PLAY_STATUS_PLAYING;
        }

        @Override
        public void onClickStartThumb(String url, Object... objects) {

        }

        @Override
        public void onClickStartError(String url, Object... objects) {
            Log.e(TAG, "onClickStartError");
            if (jsCallback != null) {
                JSONObject json = new JSONObject();
                String msg = "";
                // The extra callback arguments become the message, for example two objects x and y
                // give "[x, y]", and an empty string when the array is null.
                if (objects != null) {
                    msg = Arrays.toString(objects);
                }
                json.put("type", "error");
                // Error events carry an explicit null data field, so every event keeps the same
                // three keys.
                json.put("data", null);
                json.put("msg", msg);
                // Kept alive, as later fullscreen and error events use the same callback.
                jsCallback.invokeAndKeepAlive(json);
            }
        }

        @Override
        public void onClickStop(String url, Object... objects) {
            Log.e(TAG, "onClickStop");
            rennerixVideoPlayer.onVideoPause();
            // pausePlay later reads this state and resumes playback on its next call.
            playStart = PLAY_STATUS_PAUSEING;
        }

        @Override
        public void onClickStopFullscreen(String url, Object... objects) {
            Log.e(TAG, "onClickStopFullscreen");

        }

        @Override
        public void onClickResume(String url, Object... objects) {

        }

        @Override
        public void onClickResumeFullscreen(String url, Object... objects) {
            Log.e(TAG, "onClickResumeFullscreen");

        }

        @Override
        public void onClickSeekbar(String url, Object... objects) {

        }

        @Override
        public void onClickSeekbarFullscreen(String url, Object... objects) {
            Log.e(TAG, "onClickSeekbarFullscreen");

        }

        @Override
        public void onAutoComplete(String url, Object... objects) {
            Log.e(TAG, "onAutoComplete: ijp presenter");
            retryCount = 0;
            // After completion the state returns to ready, so screenshots refuses and pausePlay
            // does nothing until the video is prepared again.
            playStart = PLAY_STATUS_READY;
        }

        @Override
        public void onEnterFullscreen(String url, Object... objects) {
            Log.e(TAG, "onEnterFullscreen");
        }

        @Override
        public void onQuitFullscreen(String url, Object... objects) {
            Log.e(TAG, "onQuitFullscreen");
            if (orientationUtils != null) {
                // The orientation is restored before script is notified that fullscreen has
                // closed.
                orientationUtils.backToProtVideo();
            }

            if (jsCallback != null) {
                JSONObject json = new JSONObject();
                json.put("type", "closeFullScreen");
                json.put("msg", "succ");
                jsCallback.invokeAndKeepAlive(json);
                Log.e(TAG, json.toJSONString());
            } else {
                showToast("jsCallback保存失败");
            }

        }

        @Override
        public void onTouchScreenSeekVolume(String url, Object... objects) {

        }

        @Override
        public void onTouchScreenSeekPosition(String url, Object... objects) {

        }

        @Override
        public void onTouchScreenSeekLight(String url, Object... objects) {

        }

        @Override
        public void onPlayError(String url, Object... objects) {
            Log.d(TAG, "onAutoComplete: ---------");
            // Playback errors stay silent until retryCount reaches RETREY_SHOLD. Once there, each
            // further error sends an error event, until onPrepared or onAutoComplete resets the
            // count.
            if (retryCount < RETREY_SHOLD) {
                retryCount++;
            } else {
                if (jsCallback != null) {
                    JSONObject json = new JSONObject();
                    String msg = "";
                    if (objects != null) {
                        msg = Arrays.toString(objects);
                    }
                    json.put("type", "error");
                    json.put("data", null);
                    json.put("msg", msg);
                    jsCallback.invokeAndKeepAlive(json);
                }
            }
        }

        @Override
        public void onClickBlank(String url, Object... objects) {
            Log.e(TAG, "onClickBlank: ---------");

        }

        @Override
        public void onClickBlankFullscreen(String url, Object... objects) {
            Log.e(TAG, "onClickBlankFullscreen: ---------");
        }

        @Override
        public void onEnterSmallWidget(String url, Object... objects) {

        }

        @Override
        public void onQuitSmallWidget(String url, Object... objects) {

        }
    };

    @WXComponentProp(name = "url")
    public void initUrl(String url) {
        Log.e(TAG, "setUrl: " + url);
        this.url = url;
    }

    @JSMethod(uiThread = true)
    public void startPlay(JSONObject json, JSCallback callback) {
        jsCallback = callback;
        // A URL passed here replaces any value set through the url property, and restartPlay
        // reuses it later.
        url = json.getString("url");
        Log.e(TAG, "setUrl==》: " + url);
        start();
    }

    @JSMethod(uiThread = true)
    public void showToast(JSONObject json) {
        Toast.makeText(mContext, json.toJSONString(), Toast.LENGTH_SHORT).show();
    }

    @JSMethod(uiThread = true)
    public void pausePlay() {
        // Toggles playback: while playing it pauses, while paused it resumes, and in the ready
        // state it does nothing.
        if (playStart == PLAY_STATUS_PLAYING) {
            // The manager is checked too: while it is not playing, this call does nothing.
            if (rennerixVideoPlayer.getGSYVideoManager().isPlaying()) {
                rennerixVideoPlayer.onVideoPause();
                playStart = PLAY_STATUS_PAUSEING;
            }
        } else if (playStart == PLAY_STATUS_PAUSEING) {
            rennerixVideoPlayer.getGSYVideoManager().start();
            playStart = PLAY_STATUS_PLAYING;
        }

    }

    @JSMethod(uiThread = true)
    public void restartPlay() {
        // Sets up the player again with the last stored URL, so playback starts over from the
        // beginning instead of resuming.
        start();
    }

    @JSMethod(uiThread = true)
    public void screenshots(JSONObject json, JSCallback callback) {
        Log.e("=====>", "screenshots");
        // The save listener reads this field rather than the parameter, so a later call replaces
        // the callback that a pending save will use.
        screenshotsCallback = callback;
        if (playStart != PLAY_STATUS_READY) {
            screenshot(json, callback);
        } else {
            showToast("保存失败");
        }

    }

    private void screenshot(JSONObject json, JSCallback callback) {
        Log.e(TAG, json.toJSONString());
        // The target file is created empty before the frame is written, and null means it could
        // not be created.
        File file = getRandomFileName(".jpg");
        if (file == null) {
            showToast("保存失败");
            return;
        }
        rennerixVideoPlayer.saveFrame(file, new GSYVideoShotSaveListener() {
            @Override
            public void result(boolean success, File file) {
                if (success) {
                    // A successful save is reported only while the player is still in a playing
                    // state, and invoke delivers it once, without keeping the callback alive.
                    if (screenshotsCallback != null && rennerixVideoPlayer.isInPlayingState()) {
                        JSONObject json = new JSONObject();
                        JSONObject dataItem = new JSONObject();
                        dataItem.put("filePath", file.getAbsolutePath());
                        json.put("type", "screenshots");
                        json.put("data", dataItem);
                        json.put("msg", "succ");
                        screenshotsCallback.invoke(json);
                        Log.e(TAG, json.toJSONString());
                    } else {
                        showToast("jsCallback保存失败");
                    }

                } else {
                    showToast("保存失败");
                    // The empty file created by getRandomFileName is removed when the frame could
                    // not be saved.
                    file.delete();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
    }

    public void start() {
        // A null or empty URL stops here with a toast, before the player is touched.
        if (url == null || "".equals(url)) {
            Toast.makeText(mContext, "URL is null", Toast.LENGTH_SHORT).show();
            return;
        }

        // setUp must precede startPlayLogic, and calling it again on restart replaces the current
        // source.
        rennerixVideoPlayer.setUp(url, true, "");
        rennerixVideoPlayer.startPlayLogic();
    }


    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // releaseAllVideos is a static call on the shared manager, so it acts on all players
        // rather than only this component's.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Playback is paused whenever the host activity pauses, and the state is marked paused
        // only if it was playing.
        rennerixVideoPlayer.onVideoPause();
        // A paused video is resumed by the next pausePlay.
        if (playStart == PLAY_STATUS_PLAYING) {
            playStart = PLAY_STATUS_PAUSEING;
        }
    }

    /**
     * The name is the current time in milliseconds plus the suffix, for example <millis>.jpg under
     * a temp folder in external storage. Two calls in the same millisecond therefore get the same
     * file, and an existing file is returned as it is.
     */
    public static File getRandomFileName(String suffix) {
        String fileName = System.currentTimeMillis() + suffix;
        File fileDir = new File(Environment.getExternalStorageDirectory() + File.separator + "temp");
        if (!fileDir.exists()) {
            // The result of mkdir is ignored. If the folder is missing, createNewFile then throws,
            // and the method returns null.
            fileDir.mkdir();
        }
        File file = new File(fileDir + File.separator + fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file;
    }

    public void showToast(String msg) {
        // Does nothing until initComponentHostView has stored a context.
        if (mContext != null) {
            Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
            toast.setText(msg);
            toast.show();
        }
    }

}
