/*
 * Turns MSDK group callbacks for QQ and WeChat groups into short toasts through
 * MsdkCallback.sendResult. It therefore relies on MsdkCallback having been constructed with the
 * activity first. Most handlers log the result, treat flag 0 as success and otherwise choose a
 * message from errorCode. The WeChat handlers share handleWXGroupNotifyErrorCode for that mapping,
 * while the QQ handlers keep their own code lists. The V2 handlers check nothing and toast the raw
 * result together with its QQ V2 group info.
 */
package com.tencent.imprison;

import com.tencent.msdk.api.GroupRet;
import com.tencent.msdk.api.WGGroupObserver;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.tools.Logger;

class MsdkGroupCallback implements WGGroupObserver {
    /**
     * Binding shows either success or one generic failure; errorCode is not checked here, unlike
     * in unbinding.
     */
    public void OnBindGroupNotify(GroupRet groupRet) {
        Logger.d("MsdkCallback " + groupRet.toLogString());
        if (groupRet.flag == 0) {
            MsdkCallback.sendResult("绑定成功。");
        } else  {
            MsdkCallback.sendResult("绑定失败，系统错误，请重试！");
        }
    }

    @Override
    public void OnUnbindGroupNotify(GroupRet groupRet) {
        Logger.d("MsdkCallback " + groupRet.toLogString());
        // flag is checked before errorCode, so a success never reaches the code list. For example,
        // flag 1 with errorCode 2004 gives the too-frequent message, and an unlisted code such as
        // 2002 falls through to the generic retry text.
        if (groupRet.flag == 0) {
            MsdkCallback.sendResult("解绑成功。");
        } else if (2001 == groupRet.errorCode) {
            MsdkCallback.sendResult("解绑失败，当前QQ群没有绑定记录！");
        } else if (2003 == groupRet.errorCode) {
            MsdkCallback.sendResult("解绑失败，用户登录态过期，请重新登录！");
        } else if (2004 == groupRet.errorCode) {
            MsdkCallback.sendResult("解绑失败，操作太过频繁，让用户稍后尝试！");
        } else if (2005 == groupRet.errorCode) {
            MsdkCallback.sendResult("解绑失败，操解绑参数错误！");
        } else {
            MsdkCallback.sendResult("解绑失败，系统错误，请重试！");
        }

    }

    @Override
    public void OnQueryGroupInfoNotify(GroupRet group) {
        Logger.d(group.toLogString());
        // Branches on platform first: WeChat results use the shared WeChat error mapping, QQ
        // results use their own codes, and any other platform is logged and gets a platform-error
        // toast.
        if (EPlatform.ePlatform_Weixin.val() == group.platform) {
            if (group.flag == 0) {
                // On WeChat success the message shows openIdList from getWXGroupInfo, the
                // submitted members already in the group.
                MsdkCallback.sendResult("查询成功，提交列表中的以下成员已经在群:" + group.getWXGroupInfo().openIdList);
            } else {
                handleWXGroupNotifyErrorCode(group);
            }
        } else if (EPlatform.ePlatform_QQ.val() == group.platform) {
            if (group.flag == 0) {
                // QQ success reads the group name, openid and join key, calling getQQGroupInfo
                // three times for one message.
                MsdkCallback.sendResult("查询成功。\n群昵称为：" + group.getQQGroupInfo().groupName + "\n群openID:" + group.getQQGroupInfo().groupOpenid + "\n加群Key为：" + group.getQQGroupInfo().groupKey);
            } else if (2002 == group.errorCode) {
                MsdkCallback.sendResult("查询失败，当前公会没有绑定记录！");
            } else if (2003 == group.errorCode) {
                MsdkCallback.sendResult("查询失败，当前用户尚未加入QQ群，请先加入QQ群！");
            } else if (2007 == group.errorCode) {
                MsdkCallback.sendResult("查询失败，QQ群已经解散或者不存在！");
            } else {
                MsdkCallback.sendResult("查询失败，系统错误，请重试！");
            }
        } else {
            Logger.d("查询失败，平台错误，请重试！");
            MsdkCallback.sendResult("查询失败，平台错误，请重试！");
        }
    }

    public void OnQueryQQGroupKeyNotify(GroupRet group) {
        Logger.d("MsdkCallback " + group.toLogString());
        // Success shows only the join key from getQQGroupInfo; every failure gets one generic
        // retry message without the code.
        if (group.flag == 0) {
            MsdkCallback.sendResult("查询成功。\n加群Key为："+group.getQQGroupInfo().groupKey);
        } else {
            MsdkCallback.sendResult("查询失败，请重试！");
        }
    }

    public void OnJoinQQGroupNotify(GroupRet group) {
        Logger.d("MsdkCallback " + group.toLogString());
        // A failure shows the raw errorCode; for example, errorCode 2003 produces the failure text
        // followed by "errorCode=2003" on a second line.
        if (group.flag == 0) {
            MsdkCallback.sendResult("加群成功。");
        } else {
            MsdkCallback.sendResult("加群失败！\n errorCode="+group.errorCode);
        }
    }

    @Override
    public void OnJoinWXGroupNotify(GroupRet groupRet) {

        Logger.d("MsdkCallback " + groupRet.toLogString());
        if (groupRet.flag == 0) {
            MsdkCallback.sendResult("加群成功。");
        } else {
            handleWXGroupNotifyErrorCode(groupRet);
        }
    }

    @Override
    public void OnCreateWXGroupNotify(GroupRet groupRet) {
        Logger.d("MsdkCallback " + groupRet.toLogString());
        if (groupRet.flag == 0) {
            MsdkCallback.sendResult("建群成功。");
        } else {
            handleWXGroupNotifyErrorCode(groupRet);
        }

    }

    /**
     * Callers pass only failed results, and the flag 0 guard means a success passed here shows
     * nothing. An unlisted code is shown inside the text; for example, 2099 gives
     * "系统错误，(2099)，请重试".
     */
    public void handleWXGroupNotifyErrorCode(GroupRet wxGroupRet){
        if (wxGroupRet.flag == 0) {
            return;
        }

        switch (wxGroupRet.errorCode) {
            case -1:
                MsdkCallback.sendResult("未知错误，参考微信错误码");
                break;
            case 2009:
                MsdkCallback.sendResult("游戏没有建群权限");
                break;
            case 2011:
                MsdkCallback.sendResult("微信群已存在");
                break;
            case 2012:
                MsdkCallback.sendResult("建群或者解绑群数量超过上限，用户创建群不能超过5个或者解绑群不能超过5个");
                break;
            case 2013:
                MsdkCallback.sendResult("群ID不存在");
                break;
            case 2014:
                MsdkCallback.sendResult("今天已经建过群，每天每个ID只能创建一次群聊");
                break;
            case 2015:
                MsdkCallback.sendResult("加群数量超限，每天每个ID最多可加2个群");
                break;
            case 2010:
                MsdkCallback.sendResult("参数检查错误");
                break;
            case 2002:
                MsdkCallback.sendResult("用户取消");
                break;
            default:
                MsdkCallback.sendResult("系统错误，(" + wxGroupRet.errorCode + ")，请重试");
                break;
        }
    }

    @Override
    public void OnQueryWXGroupStatusNotify(GroupRet groupRet) {
        Logger.d("MsdkCallback " + groupRet.toLogString());
        // Status results are not interpreted: the whole toString is shown whatever the flag.
        MsdkCallback.sendResult("查询群状态结果：" + groupRet.toString());
    }

    @Override
    public void OnCreateGroupV2Notify(GroupRet ret) {
                // Shows ret's toString followed by mQQGroupInfoV2's toString; every V2 handler
                // below builds exactly this text, so the toast does not say which request produced
                // it.
                MsdkCallback.sendResult("V2群结果：" + ret.toString() + ret.mQQGroupInfoV2.toString());
    }

    @Override
    public void OnJoinGroupV2Notify(GroupRet ret) {
                MsdkCallback.sendResult("V2群结果：" + ret.toString() + ret.mQQGroupInfoV2.toString());
    }

    @Override
    public void OnQueryGroupInfoV2Notify(GroupRet ret) {
                MsdkCallback.sendResult("V2群结果：" + ret.toString() + ret.mQQGroupInfoV2.toString());
    }

    @Override
    public void OnUnbindGroupV2Notify(GroupRet ret) {
                MsdkCallback.sendResult("V2群结果：" + ret.toString() + ret.mQQGroupInfoV2.toString());
    }

    @Override
    public void OnGetGroupCodeV2Notify(GroupRet ret) {
                MsdkCallback.sendResult("V2群结果：" + ret.toString() + ret.mQQGroupInfoV2.toString());
    }

    @Override
    public void OnQueryBindGuildV2Notify(GroupRet ret) {
                MsdkCallback.sendResult("V2群结果：" + ret.toString() + ret.mQQGroupInfoV2.toString());
    }

    @Override
    public void OnBindExistGroupV2Notify(GroupRet ret) {
                MsdkCallback.sendResult("V2群结果：" + ret.toString() + ret.mQQGroupInfoV2.toString());
    }

    @Override
    public void OnGetGroupListV2Notify(GroupRet ret) {
                MsdkCallback.sendResult("V2群结果：" + ret.toString() + ret.mQQGroupInfoV2.toString());
    }

    @Override
    public void OnRemindGuildLeaderV2Notify(GroupRet ret) {
                MsdkCallback.sendResult("V2群结果：" + ret.toString() + ret.mQQGroupInfoV2.toString());
    }
}
