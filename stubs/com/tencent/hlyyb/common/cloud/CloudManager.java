/* Stand-in for the downloader's common layer (not in this tree): only the members ResourceScheduler calls. */
package com.tencent.hlyyb.common.cloud;

import android.util.Log;

import java.util.UUID;

public class CloudManager {
    private static final CloudManager INSTANCE = new CloudManager();
    private final String sessionId = UUID.randomUUID().toString();

    public static CloudManager getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void onRequestFinished(int type) {
        Log.d("CloudManager", "request finished, type " + type);
    }
}
