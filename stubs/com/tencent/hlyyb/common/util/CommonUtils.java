/* Stand-in for the downloader's common layer (not in this tree): only the members ResourceScheduler calls. */
package com.tencent.hlyyb.common.util;

public class CommonUtils {
    public static String getAppId() {
        return System.getProperty("hlyyb.app.id", "0");
    }

    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }
}
