/*
 * Wakeup outcomes, coded 0 to 2, which can be converted between constant and integer code in both
 * directions.
 */
package com.tencent.gcloud.leap.common;

public enum WakeupState {
    /**
     * 唤醒成功
     */
    Success(0),

    /**
     * 当前未登录，需要重新登录
     */
    NeedLogin(1),

    /**
     * 当前未选择角色，需要存在角色选择
     */
    NeedSelectAccount(2),
    ;

    private int _value = 0;

    WakeupState(int value) {
        _value = value;
    }

    public int Value() {
        return _value;
    }

    /**
     * Returns null for any code other than 0, 1 and 2.
     */
    public static WakeupState valueOf(int value) {
        switch (value) {
            case 0:
                return WakeupState.Success;
            case 1:
                return WakeupState.NeedLogin;
            case 2:
                return WakeupState.NeedSelectAccount;
            default:
                return null;
        }
    }
}
