/* Small replacement for GSYVideoPlayer, which is not served: written from this project's calls. */
package com.shuyu.gsyvideoplayer;

import android.media.MediaPlayer;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * One MediaPlayer shared by the players; it tells the player that holds it now (the fullscreen one
 * while it shows) when the video is prepared, completes or fails.
 */
public class GSYVideoManager {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_AUTO_COMPLETE = 4;
    public static final int STATE_ERROR = 5;

    private static GSYVideoManager sInstance;

    private MediaPlayer mMediaPlayer;
    private StandardGSYVideoPlayer mListener;
    private int mState = STATE_NORMAL;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    public static void releaseAllVideos() {
        instance().release();
    }

    /** Opens and prepares url for listener, which plays once it is prepared. */
    public void prepare(String url, StandardGSYVideoPlayer listener) {
        release();
        MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        setListener(listener);
        mState = STATE_PREPARING;
        player.setOnPreparedListener(mp -> {
            mState = STATE_PLAYING;
            mp.start();
            mListener.onPrepared();
        });
        player.setOnCompletionListener(mp -> {
            mState = STATE_AUTO_COMPLETE;
            mListener.onAutoCompletion();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            onError(what, extra);
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    private void onError(int what, int extra) {
        release();
        mState = STATE_ERROR;
        mListener.onError(what, extra);
    }

    /** Resumes a paused video. */
    public void start() {
        if (mState == STATE_PAUSE) {
            mMediaPlayer.start();
            mState = STATE_PLAYING;
        }
    }

    public void pause() {
        if (mState == STATE_PLAYING) {
            mMediaPlayer.pause();
            mState = STATE_PAUSE;
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public int getState() {
        return mState;
    }

    public StandardGSYVideoPlayer getListener() {
        return mListener;
    }

    /** Hands the video to listener, which shows it on its surface once it has one. */
    public void setListener(StandardGSYVideoPlayer listener) {
        mListener = listener;
        setSurface(listener.getSurface());
    }

    public void setSurface(Surface surface) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mState = STATE_NORMAL;
    }
}
