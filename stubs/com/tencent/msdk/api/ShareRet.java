/* Stand-in for the sign-in and social SDK (a closed sign-in service, not rebuilt): only what this app calls. */
package com.tencent.msdk.api;

public class ShareRet {
    public int flag;
    public String desc = "";

    @Override
    public String toString() {
        return "ShareRet flag: " + flag + ", desc: " + desc;
    }
}
