/*
 * Extends the library's standard video player so it inflates its own layout and lets callers mute
 * or unmute music playback while remembering the last choice.
 */
package com.ralnotro.android.player.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;

import com.ralnotro.android.player.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class RennerixVideoPlayer extends StandardGSYVideoPlayer {
    /**
     * Holds only the last value given to setSlience; it is never read back from the audio manager.
     */
    private boolean slience = false;

    public RennerixVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public RennerixVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RennerixVideoPlayer(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_mokan_layout;
    }

    public void setSlience(boolean slience) {
        this.slience = slience;
        // Mutes the device-wide music stream, not just this view.
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, slience);
    }

    public boolean isSlience() {
        return slience;
    }
}
