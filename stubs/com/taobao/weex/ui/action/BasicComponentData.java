/* Plain stand-in for the Weex host, which is not served: only what this project and the host call. */
package com.taobao.weex.ui.action;

public class BasicComponentData {
}
