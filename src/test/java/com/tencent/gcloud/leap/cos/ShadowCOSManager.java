/*
 * Robolectric shadow for COSManager's four native callbacks: each call appends one text record,
 * "kind taskID", followed by the error message, complete/target or the state number.
 */
package com.tencent.gcloud.leap.cos;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Stands for the engine's native code behind COSManager's callbacks: it records each call. */
@Implements(value = COSManager.class, isInAndroidSdk = false)
public class ShadowCOSManager {
    /**
     * Static and never cleared in this class, so tests must clear it themselves, as LeapTest.setUp
     * does.
     */
    public static final List<String> calls = new ArrayList<>();

    @Implementation
    protected void nativeOnSuccess(long listener, int taskID) {
        calls.add("success " + taskID);
    }

    @Implementation
    protected void nativeOnFail(long listener, int taskID, String errMsg) {
        calls.add("fail " + taskID + " " + errMsg);
    }

    @Implementation
    protected void nativeOnProgress(long listener, int taskID, int complete, int target) {
        calls.add("progress " + taskID + " " + complete + "/" + target);
    }

    @Implementation
    protected void nativeOnStateChanged(long listener, int taskID, int state) {
        calls.add("state " + taskID + " " + state);
    }
}
