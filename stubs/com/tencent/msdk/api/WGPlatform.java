/* Stand-in for the sign-in and social SDK (a closed sign-in service, not rebuilt): only what this app calls. */
package com.tencent.msdk.api;

import com.tencent.msdk.consts.EPlatform;

import java.util.UUID;

/**
 * Keeps the registered observers and one sign-in record. No QQ or WeChat app is installed here, so
 * a sign-in succeeds at once on the requested platform.
 */
public class WGPlatform {
    /** Answered when ePlatform_None asks to sign in again and there is no record. */
    public static final int FLAG_NO_RECORD = -1;

    public static WGPlatformObserver observer;
    public static WGGroupObserver groupObserver;
    public static WGRealNameAuthObserver realNameAuthObserver;
    public static WGWebviewObserver webviewObserver;

    private static int recordPlatform = EPlatform.ePlatform_None.val();
    private static String recordOpenId = "";

    public static void WGSetObserver(WGPlatformObserver o) {
        observer = o;
    }

    public static void WGSetGroupObserver(WGGroupObserver o) {
        groupObserver = o;
    }

    public static void WGSetRealNameAuthObserver(WGRealNameAuthObserver o) {
        realNameAuthObserver = o;
    }

    public static void WGSetWebviewObserver(WGWebviewObserver o) {
        webviewObserver = o;
    }

    public static void WGLogin(EPlatform platform) {
        LoginRet ret = new LoginRet();
        if (platform != EPlatform.ePlatform_None) {
            recordPlatform = platform.val();
            recordOpenId = UUID.randomUUID().toString();
        }
        if (WGGetLoginRecord(ret) != 0) {
            ret.desc = "no login record";
        }
        if (observer != null) {
            observer.OnLoginNotify(ret);
        }
    }

    public static void WGLoginOpt(EPlatform platform, int overtime) {
        WGLogin(platform);
    }

    public static void WGQrCodeLogin(EPlatform platform) {
        WGLogin(platform);
    }

    public static int WGGetLoginRecord(LoginRet ret) {
        ret.platform = recordPlatform;
        ret.open_id = recordOpenId;
        ret.flag = recordPlatform == EPlatform.ePlatform_None.val() ? FLAG_NO_RECORD : 0;
        return ret.flag;
    }

    public static boolean WGLogout() {
        recordPlatform = EPlatform.ePlatform_None.val();
        recordOpenId = "";
        return true;
    }

    public static boolean WGIsPlatformInstalled(EPlatform platform) {
        return false;
    }
}
