/* Stand-in for the downloader's common layer (not in this tree): only the members ResourceScheduler calls. */
package com.tencent.hlyyb.common.env;

/** The device's current network, read from the setting hlyyb.network ("wifi" when unset). */
public class EnvInfo {
    private static volatile String key = "wifi";

    public static void refresh() {
        key = System.getProperty("hlyyb.network", "wifi");
    }

    public static String currentKey() {
        return key;
    }
}
