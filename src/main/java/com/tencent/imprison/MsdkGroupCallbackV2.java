/*
 * Turns each group-related SDK result into one text message for MsdkCallback.sendResult, after
 * logging its flag and error code. In each callback that has a body, a flag of 0 means success.
 * Failed WeChat queries, joins and creations share handleWXGroupNotifyErrorCode, while QQ
 * callbacks build their own failure text. The query callback picks its branch by comparing
 * ret.platform with the WeChat and QQ platform values. The V2 callbacks have empty bodies, so
 * those results produce neither a log nor a message.
 */
package com.tencent.imprison;

import com.tencent.msdk.api.GroupRet;
import com.tencent.msdk.api.WGGroupObserver;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.tools.Logger;

class MsdkGroupCallbackV2 implements WGGroupObserver{
	/*
	 * 查询QQ群、微信群回调。
	 */
	@Override
	public void OnQueryGroupInfoNotify(GroupRet ret) {
		Logger.d("flag:"+ret.flag+";errorCode："+ret.errorCode+";desc:"+ret.desc);
		// The platform decides which payload is read: the WeChat branch uses
		// getWXGroupInfo().openIdList, and the QQ branch uses mQQGroupInfo.relation.
		if (EPlatform.ePlatform_Weixin.val() == ret.platform)//微信
    	{
			if(ret.flag == 0) {
				MsdkCallback.sendResult("查询成功，提交列表中的以下成员已经在群:" + ret.getWXGroupInfo().openIdList);
			} else {
				// The flag is nonzero here, so the helper always sends exactly one message.
				handleWXGroupNotifyErrorCode(ret);
			}
    	}
    	else if (EPlatform.ePlatform_QQ.val() == ret.platform)//手Q
    	{
    		if (ret.flag == 0)
    		{
    			MsdkCallback.sendResult("查询成功。\n 1:群主，2:管理员，3:普通成员，4:非成员 \n用户与群的关系：" + ret.mQQGroupInfo.relation);
    		} else if (2002 == ret.errorCode)
    		{
    			//未绑定
    			MsdkCallback.sendResult("查询失败，当前公会没有绑定记录！");
    		} else if (2003 == ret.errorCode) {
    			//未加群
    			MsdkCallback.sendResult("查询失败，当前用户尚未加入QQ群，请先加入QQ群！");
    		} else if (2007 == ret.errorCode) {
    			//绑定群已解散或不存在
    			MsdkCallback.sendResult("查询失败，QQ群已经解散或者不存在！");
    		} else {
    			// This branch covers every failure whose error code is not one of the three above.
    			MsdkCallback.sendResult("查询失败，系统错误，请重试！");
    		}
    	}
    	else
    	{
    		// Neither platform value matched, so the failure is both logged and reported.
    		Logger.d("查询失败，平台错误，请重试！");
    		MsdkCallback.sendResult("查询失败，平台错误，请重试！");
    	}
	}

	/**
	 * 绑定QQ群回调。
	 */
	public void OnBindGroupNotify(GroupRet ret) {
		Logger.d("flag:"+ret.flag+";errorCode："+ret.errorCode+";desc:"+ret.desc);
		
		if (ret.flag == 0) {
			// The group openid and name come from mQQGroupInfo and are only read on success.
			MsdkCallback.sendResult("绑定成功。\n 群id:" + ret.mQQGroupInfo.groupOpenid + " 群昵称：" + ret.mQQGroupInfo.groupName);
		}
		else {
			MsdkCallback.sendResult("绑定失败，错误码：" + ret.errorCode);
		}
	}
	
	/**
	 * 解绑QQ群回调。
	 */
	@Override
	public void OnUnbindGroupNotify(GroupRet ret) {
		Logger.d("flag:"+ret.flag+";errorCode："+ret.errorCode+";desc:"+ret.desc);
		if (ret.flag == 0) {
			MsdkCallback.sendResult("解绑成功。");
		}
		else {
			// Unlike the bind callback, the failure text carries ret.desc rather than the error
			// code.
			MsdkCallback.sendResult("解绑失败。\n" + ret.desc);
		}
	}
	
	/**
	 * 根据群id获取加群key回调。
	 */
	public void OnQueryQQGroupKeyNotify(GroupRet ret){
    	Logger.d("flag:"+ret.flag+";errorCode："+ret.errorCode+";desc:"+ret.desc);
		if (ret.flag == 0) {
			MsdkCallback.sendResult("查询成功。\n加群Key为：" + ret.getQQGroupInfo().groupKey);
		} else {
			MsdkCallback.sendResult("查询失败，请重试！");
		}
    }
	
	/**
	 * 加群回调。
	 */
	public void OnJoinQQGroupNotify(GroupRet ret) {
		// This log omits desc, unlike the other callbacks.
		Logger.d("flag:"+ret.flag+";errorCode："+ret.errorCode);
		if (ret.flag == 0) {
			MsdkCallback.sendResult("加群成功。");
		}
		else {
			MsdkCallback.sendResult("加群失败！\n errorCode=" + ret.errorCode);
		}
	}

	//以下回调为微信相关回调
	@Override
	public void OnJoinWXGroupNotify(GroupRet ret) {
		Logger.d("flag:"+ret.flag+";errorCode："+ret.errorCode+";desc:"+ret.desc);
		
		if(ret.flag == 0) {
			MsdkCallback.sendResult("加群成功。");
		} else {
			handleWXGroupNotifyErrorCode(ret);
		}
	}

	@Override
	public void OnCreateWXGroupNotify(GroupRet ret) {
		Logger.d("flag:"+ret.flag+";errorCode："+ret.errorCode+";desc:"+ret.desc);
		
		if(ret.flag == 0) {
			MsdkCallback.sendResult("建群成功。");
		} else {
			handleWXGroupNotifyErrorCode(ret);
		}
	}
	
	/**
	 * Maps a WeChat group error code to a message and sends nothing when the flag is 0. A code not
	 * listed falls to the default, which embeds the raw value: a code of -10003 sends
	 * "系统错误，(-10003)，请重试".
	 */
	public void handleWXGroupNotifyErrorCode(GroupRet ret) {
		
		if(ret.flag != 0)
		{
			switch(ret.errorCode)
			{
				case -10001:{
					MsdkCallback.sendResult("系统错误，游戏没有建群权限，请重试");
				}break;
				case -10002:{
					MsdkCallback.sendResult("系统错误，参数检查错误，请检查参数后重试");
				}break;
				case -10005:{
					MsdkCallback.sendResult("系统错误，微信群已存在，请检查后重试");
				}break;
				case -10006:{
					MsdkCallback.sendResult("系统错误，建群数量超过上限，请检查后重试");
				}break;
				case -10007:{
					MsdkCallback.sendResult("系统错误，群ID不存在，请检查后重试");
				}break;
				default:{
					MsdkCallback.sendResult("系统错误，(" + ret.errorCode + ")，请重试");
				}break;
			}
		}
	}

	@Override
	public void OnQueryWXGroupStatusNotify(GroupRet ret) {
		// The whole toString of the result is sent without checking the flag, so success and
		// failure look alike apart from their contents.
		Logger.d(ret.toString());
		MsdkCallback.sendResult("查询群状态结果：" + ret.toString());
	}

	/**
	 * This and the V2 callbacks below are empty, so their results are dropped.
	 */
	@Override
	public void OnCreateGroupV2Notify(GroupRet ret) {
		
	}

	@Override
	public void OnQueryBindGuildV2Notify(GroupRet ret) {
		
	}

	@Override
	public void OnQueryGroupInfoV2Notify(GroupRet ret) {
		
	}

	@Override
	public void OnBindExistGroupV2Notify(GroupRet ret) {
		
	}

	@Override
	public void OnUnbindGroupV2Notify(GroupRet ret) {
		
	}

	@Override
	public void OnJoinGroupV2Notify(GroupRet ret) {
		
	}

	@Override
	public void OnRemindGuildLeaderV2Notify(GroupRet ret) {
		
	}

	@Override
	public void OnGetGroupCodeV2Notify(GroupRet ret) {
		
	}

	@Override
	public void OnGetGroupListV2Notify(GroupRet ret) {
		
	}
	
}
