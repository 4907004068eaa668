/*
 * Forwards webview events through MsdkCallback.sendResult, choosing the text by ret.flag. Only the
 * flag 7000 includes ret.msgData, and any other flag is only logged.
 */
package com.tencent.imprison;

import com.tencent.msdk.api.WGWebviewObserver;
import com.tencent.msdk.api.WebviewRet;
import com.tencent.msdk.tools.Logger;

class MsdkWebviewCallback implements WGWebviewObserver {
	//webview浏览器状态回调
	@Override
	public void OnWebviewNotify(WebviewRet ret) {
		Logger.d("MsdkCallback " + ret.toString());
    	switch (ret.flag) {
		case 0://浏览器打开
			MsdkCallback.sendResult("收到浏览器打开事件");
			break;
		case 6001://浏览器关闭
			MsdkCallback.sendResult("收到浏览器关闭事件");
			break;
		case 7000://浏览器消息事件
			MsdkCallback.sendResult("收到浏览器事件" + ret.msgData);
			break;
    	default:
    		break;
    	}
	}
}
