/*
 * Reacts to real-name verification by printing the outcome to stdout. A flag of 0 starts
 * WGPlatform.WGLogin with ePlatform_None, and a flag of -1 prints the failure. Any other flag is
 * only logged.
 */
package com.tencent.imprison;

import com.tencent.msdk.api.RealNameAuthRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGRealNameAuthObserver;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.tools.Logger;

class MsdkRealNameAuthCallback implements WGRealNameAuthObserver {
	/*
	 * 实名认证回调
	 * 认证失败ret.flag为-1，认证成功ret.flag为0
	 */
	@Override
	public void OnRealNameAuthNotify(RealNameAuthRet ret) {
		Logger.d("MsdkCallback ret:" + ret.toString());
		switch (ret.flag) {
		case -1:
			System.out.println("实名认证失败");
			if(ret.errorCode==101)
				System.out.println("身份证不合法");
			break;
		case 0:
			System.out.println("实名认证成功");
			//实名认证成功后可以调用登录请求。
			WGPlatform.WGLogin(EPlatform.ePlatform_None);
			break;
		default:
			break;
		}
	}
}
