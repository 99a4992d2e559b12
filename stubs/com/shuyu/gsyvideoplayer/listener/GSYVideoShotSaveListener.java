/* Small replacement for GSYVideoPlayer, which is not served: written from this project's calls. */
package com.shuyu.gsyvideoplayer.listener;

import java.io.File;

public interface GSYVideoShotSaveListener {
    void result(boolean success, File file);
}
