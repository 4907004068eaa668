/* Stand-in for the sign-in and social SDK (a closed sign-in service, not rebuilt): only what this app calls. */
package com.tencent.msdk.api;

public class LoginRet {
    public int flag;
    public String desc = "";
    public int platform;
    public String open_id = "";

    public String toLogStr() {
        return "LoginRet flag: " + flag + ", desc: " + desc + ", platform: " + platform + ", open_id: " + open_id;
    }
}
