/*
 * Sign-in states, each paired with a fixed integer code from 0 to 4; Value() and valueOf(int)
 * convert between constant and code.
 */
package com.tencent.gcloud.leap.common;

public enum SigningState {
    /**
     * 登录失败，未登录
     */
    SignedOut(0),

    /**
     * 正在尝试登录
     */
    SigningIn(1),

    /**
     * 已经登录成功
     */
    SignedIn(2),

    /**
     * 请检查网络连接
     */
    NetworkException(3),

    /**
     * 发生错误
     */
    Error(4), ;


    private int _value = 0;

    SigningState(int value) {
        _value = value;
    }

    public int Value() {
        return _value;
    }

    /**
     * Overloads the built-in valueOf(String); an unknown code such as 5 yields null rather than an
     * exception, so callers must check the result.
     */
    public static SigningState valueOf(int value) {
        switch (value) {
            case 0:
                return SigningState.SignedOut;
            case 1:
                return SigningState.SigningIn;
            case 2:
                return SigningState.SignedIn;
            case 3:
                return SigningState.NetworkException;
            case 4:
                return SigningState.Error;
            default:
                return null;
        }
    }
}
