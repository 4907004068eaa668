/*
 * Log levels, each tied to an integer code from Debug (0) to None (5), with conversion both ways
 * between constant and code.
 */
package com.tencent.gcloud.leap.common;

public enum LogPriority {

    /**
     * 调试
     */
    Debug(0),

    /**
     * 信息
     */
    Info(1),

    /**
     * 警告
     */
    Warning(2),

    /**
     * 事件
     */
    Event(3),

    /**
     * 错误
     */
    Error(4),

    /**
     * 关闭
     */
    None(5);

    private int _value = 0;

    LogPriority(int value) {
        _value = value;
    }

    public int Value() {
        return _value;
    }

    /**
     * Reverse of Value(): maps a code back to its constant and returns null for anything outside 0
     * to 5, so valueOf(6) or valueOf(-1) gives null.
     */
    public static LogPriority valueOf(int value) {
        switch (value) {
            case 0:
                return LogPriority.Debug;
            case 1:
                return LogPriority.Info;
            case 2:
                return LogPriority.Warning;
            case 3:
                return LogPriority.Event;
            case 4:
                return LogPriority.Error;
            case 5:
                return LogPriority.None;
            default:
                return null;
        }
    }


}
