/* Stand-in for the sign-in and social SDK (a closed sign-in service, not rebuilt): only what this app calls. */
package com.tencent.msdk.remote.api;

public class RelationRet {
    public int flag;
    public String desc = "";

    public String toLogString() {
        return "RelationRet flag: " + flag + ", desc: " + desc;
    }
}
