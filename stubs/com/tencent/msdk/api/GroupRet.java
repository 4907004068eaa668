/* Stand-in for the sign-in and social SDK (a closed sign-in service, not rebuilt): only what this app calls. */
package com.tencent.msdk.api;

public class GroupRet {
    public int flag;
    public int errorCode;
    public int platform;
    public String desc = "";
    public QQGroupInfo mQQGroupInfo = new QQGroupInfo();
    public WXGroupInfo mWXGroupInfo = new WXGroupInfo();
    public QQGroupInfoV2 mQQGroupInfoV2 = new QQGroupInfoV2();

    public QQGroupInfo getQQGroupInfo() {
        return mQQGroupInfo;
    }

    public WXGroupInfo getWXGroupInfo() {
        return mWXGroupInfo;
    }

    public String toLogString() {
        return toString();
    }

    @Override
    public String toString() {
        return "GroupRet flag: " + flag + ", errorCode: " + errorCode + ", platform: " + platform + ", desc: " + desc;
    }

    public static class QQGroupInfo {
        public String groupName = "";
        public String groupOpenid = "";
        public String groupKey = "";
        public String relation = "";
    }

    public static class WXGroupInfo {
        public String openIdList = "";
    }

    public static class QQGroupInfoV2 {
        public String groupId = "";
        public String groupName = "";

        @Override
        public String toString() {
            return " groupId: " + groupId + ", groupName: " + groupName;
        }
    }
}
