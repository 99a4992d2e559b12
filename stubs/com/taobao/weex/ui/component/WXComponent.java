/* Plain stand-in for the Weex host, which is not served: only what this project and the host call. */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private T mHost;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        mInstance = instance;
    }

    protected abstract T initComponentHostView(Context context);

    protected void onHostViewInitialized(T host) {
    }

    /** Called by the host: makes the host view from the instance's context. */
    public void createView() {
        mHost = initComponentHostView(mInstance.getContext());
        onHostViewInitialized(mHost);
    }

    public T getHostView() {
        return mHost;
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }
}
