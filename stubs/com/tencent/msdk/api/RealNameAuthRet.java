/* Stand-in for the sign-in and social SDK (a closed sign-in service, not rebuilt): only what this app calls. */
package com.tencent.msdk.api;

public class RealNameAuthRet {
    public int flag;
    public int errorCode;

    @Override
    public String toString() {
        return "RealNameAuthRet flag: " + flag + ", errorCode: " + errorCode;
    }
}
