/* Small replacement for GSYVideoPlayer, which is not served: written from this project's calls. */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/** Turns the activity between portrait and landscape on request. */
public class OrientationUtils {
    private final Activity mActivity;
    private int mIsLand = 0;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        mActivity = activity;
    }

    /** This replacement has no sensor-driven rotation to switch on or off. */
    public void setEnable(boolean enable) {
    }

    /** 1 while turned to landscape, 0 in portrait. */
    public int getIsLand() {
        return mIsLand;
    }

    public void resolveByClick() {
        if (mIsLand == 0) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mIsLand = 1;
        } else {
            backToProtVideo();
        }
    }

    public void backToProtVideo() {
        if (mIsLand > 0) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLand = 0;
        }
    }
}
