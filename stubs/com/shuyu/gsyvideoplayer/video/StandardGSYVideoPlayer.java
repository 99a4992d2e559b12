/* Small replacement for GSYVideoPlayer, which is not served: written from this project's calls. */
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotSaveListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A video view from getLayoutId(): the picture shows in surface_container, start plays, pauses and
 * resumes, and fullscreen opens a second player of the same class over the activity.
 */
public abstract class StandardGSYVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    /**
     * This stub only fetches the AudioManager and never requests audio focus with it, while
     * GSYVideoPlayer requests focus before playing.
     */
    protected AudioManager mAudioManager;
    private boolean mIfCurrentIsFullscreen;
    private View mBackButton;
    private ImageView mFullscreenButton;
    private TextureView mTextureView;
    private Surface mSurface;
    private VideoAllCallBack mVideoAllCallBack;
    private String mUrl;
    private String mTitle;
    private int mEnlargeImageRes;
    private int mShrinkImageRes;
    private StandardGSYVideoPlayer mSmallPlayer;

    public StandardGSYVideoPlayer(Context context) {
        this(context, (AttributeSet) null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public abstract int getLayoutId();

    private void init(Context context) {
        inflate(context, getLayoutId(), this);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mBackButton = findViewById(R.id.back);
        mFullscreenButton = findViewById(R.id.fullscreen);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        ((ViewGroup) findViewById(R.id.surface_container)).addView(mTextureView);
        findViewById(R.id.start).setOnClickListener(v -> clickStart());
    }

    private void clickStart() {
        GSYVideoManager manager = getGSYVideoManager();
        switch (manager.getState()) {
            case GSYVideoManager.STATE_PREPARING:
                break;
            case GSYVideoManager.STATE_PLAYING:
                mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
                manager.pause();
                break;
            case GSYVideoManager.STATE_PAUSE:
                mVideoAllCallBack.onClickResume(mUrl, mTitle, this);
                manager.start();
                break;
            case GSYVideoManager.STATE_ERROR:
                mVideoAllCallBack.onClickStartError(mUrl, mTitle, this);
                startPlayLogic();
                break;
            default:
                mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
                startPlayLogic();
        }
    }

    /**
     * cacheWithPlay is ignored here, while GSYVideoPlayer uses it to cache the video as it plays.
     */
    public void setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
    }

    public void startPlayLogic() {
        mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        getGSYVideoManager().prepare(mUrl, this);
    }

    public void onPrepared() {
        mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
    }

    public void onAutoCompletion() {
        mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
    }

    public void onError(int what, int extra) {
        mVideoAllCallBack.onPlayError(mUrl, mTitle, this, what, extra);
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    public void onVideoPause() {
        getGSYVideoManager().pause();
    }

    /** True while the shared video prepares, plays or is paused. */
    public boolean isInPlayingState() {
        // Reads the shared manager's state, so every player of this stub reports the same answer;
        // GSYVideoPlayer keeps a state per player.
        int state = getGSYVideoManager().getState();
        return state == GSYVideoManager.STATE_PREPARING || state == GSYVideoManager.STATE_PLAYING
                || state == GSYVideoManager.STATE_PAUSE;
    }

    public void setEnlargeImageRes(int res) {
        mEnlargeImageRes = res;
        showFullscreenImage();
    }

    public void setShrinkImageRes(int res) {
        mShrinkImageRes = res;
        showFullscreenImage();
    }

    private void showFullscreenImage() {
        int res = mIfCurrentIsFullscreen ? mShrinkImageRes : mEnlargeImageRes;
        if (res != 0) {
            mFullscreenButton.setImageResource(res);
        }
    }

    public View getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    /** This replacement has no animation to switch. */
    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    /**
     * Shows a second player of this class over the activity's content, with the same video and
     * callback. This replacement hides neither the action bar nor the status bar.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        StandardGSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        full.mSmallPlayer = this;
        full.setUp(mUrl, true, mTitle);
        full.setVideoAllCallBack(mVideoAllCallBack);
        full.setEnlargeImageRes(mEnlargeImageRes);
        full.setShrinkImageRes(mShrinkImageRes);
        full.mBackButton.setVisibility(VISIBLE);
        full.mBackButton.setOnClickListener(v -> full.quitFullscreen());
        full.mFullscreenButton.setOnClickListener(v -> full.quitFullscreen());
        ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(full,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        getGSYVideoManager().setListener(full);
        mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        return full;
    }

    private void quitFullscreen() {
        ((ViewGroup) getParent()).removeView(this);
        getGSYVideoManager().setListener(mSmallPlayer);
        mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
    }

    /** Writes the picture shown now to file as a JPEG. */
    public void saveFrame(File file, GSYVideoShotSaveListener listener) {
        Bitmap bitmap = mTextureView.isAvailable() ? mTextureView.getBitmap() : null;
        if (bitmap == null && getWidth() > 0 && getHeight() > 0) {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap));
        }
        boolean success = false;
        if (bitmap != null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                success = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                // reported below as a failed save
            }
        }
        listener.result(success, file);
    }

    public Surface getSurface() {
        return mSurface;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (getGSYVideoManager().getListener() == this) {
            getGSYVideoManager().setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
