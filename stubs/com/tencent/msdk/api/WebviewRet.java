/* Stand-in for the sign-in and social SDK (a closed sign-in service, not rebuilt): only what this app calls. */
package com.tencent.msdk.api;

public class WebviewRet {
    public int flag;
    public String msgData = "";

    @Override
    public String toString() {
        return "WebviewRet flag: " + flag + ", msgData: " + msgData;
    }
}
