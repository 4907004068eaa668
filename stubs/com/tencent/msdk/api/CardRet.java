/* Stand-in for the sign-in and social SDK (a closed sign-in service, not rebuilt): only what this app calls. */
package com.tencent.msdk.api;

public class CardRet {
    public int flag;

    @Override
    public String toString() {
        return "CardRet flag: " + flag;
    }
}
