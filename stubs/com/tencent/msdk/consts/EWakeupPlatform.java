/* Stand-in for the sign-in and social SDK (a closed sign-in service, not rebuilt): only what this app calls. */
package com.tencent.msdk.consts;

/** WeChat and QQ share EPlatform's values, since a wake-up platform is stored as a sign-in platform. */
public enum EWakeupPlatform {
    eWakeupPlatform_Weixin(1),
    eWakeupPlatform_QQ(2),
    eWakeupPlatform_TencentMsdk(3),
    ePlatform_QQHall(4);

    private final int value;

    EWakeupPlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
