/* Plain stand-in for the Weex host, which is not served: only what this project and the host call. */
package com.taobao.weex.bridge;

public interface JSCallback {
    /** Answers the script once; the host may drop the callback after it. */
    void invoke(Object data);

    /** Answers the script and keeps the callback for later answers. */
    void invokeAndKeepAlive(Object data);
}
