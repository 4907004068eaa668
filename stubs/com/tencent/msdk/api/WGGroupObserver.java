/* Stand-in for the sign-in and social SDK (a closed sign-in service, not rebuilt): only what this app calls. */
package com.tencent.msdk.api;

public interface WGGroupObserver {
    void OnQueryGroupInfoNotify(GroupRet ret);

    void OnUnbindGroupNotify(GroupRet ret);

    void OnJoinWXGroupNotify(GroupRet ret);

    void OnCreateWXGroupNotify(GroupRet ret);

    void OnQueryWXGroupStatusNotify(GroupRet ret);

    void OnCreateGroupV2Notify(GroupRet ret);

    void OnJoinGroupV2Notify(GroupRet ret);

    void OnQueryGroupInfoV2Notify(GroupRet ret);

    void OnUnbindGroupV2Notify(GroupRet ret);

    void OnGetGroupCodeV2Notify(GroupRet ret);

    void OnQueryBindGuildV2Notify(GroupRet ret);

    void OnBindExistGroupV2Notify(GroupRet ret);

    void OnGetGroupListV2Notify(GroupRet ret);

    void OnRemindGuildLeaderV2Notify(GroupRet ret);
}
