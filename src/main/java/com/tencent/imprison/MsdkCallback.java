/*
 * Receives MSDK platform callbacks for login, share, relation, location, wakeup, feedback, WeChat
 * card and crash data. It turns them into calls on the single FullscreenActivity or into short
 * toasts. The constructor stores that activity in the static mainActivity field, so it must run
 * before any callback arrives. Every handler and the static sendResult read that field, and
 * MsdkGroupCallback reuses sendResult for its own messages. Login and wakeup flags decide whether
 * the activity logs the user in, logs them out, asks again or leaves its state alone.
 */
package com.tencent.imprison;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.GetCountryFromIPRet;
import com.tencent.msdk.api.KVPair;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.consts.EWakeupPlatform;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MsdkCallback implements WGPlatformObserver {
    /**
     * Static, so all instances and sendResult share it; the last constructed callback wins, and
     * until one is constructed it is null.
     */
    public static FullscreenActivity mainActivity;
    public static final String LOCAL_ACTION = "com.itsbion.webview";
    private static final String TAG = "FullscreenActivity";

    /**
     * The cast fails with ClassCastException here if any other Activity type is passed, rather
     * than later in a callback.
     */
    MsdkCallback(Activity activity) {
        mainActivity = (FullscreenActivity) activity;
    }

    /**
     * Only writes the received and total byte counts to the MSDK log; nothing on screen changes.
     */
    public static void updateProgressDialog(long receiveDataLen, long totalDataLen) {
        Logger.d("receiveDataLen=" + receiveDataLen + " totalDataLen=" + totalDataLen);
    }

    @Override
    public void OnLoginNotify(LoginRet arg0) {
        // Both click flags are cleared first, whatever flag the result carries.
        mainActivity.qqLoginOptClicked = false;
        mainActivity.wxLoginOptClicked = false;

        Logger.d(arg0.toLogStr());
        Log.e(TAG, "OnLoginNotify ret：" + arg0.toLogStr());
        switch (arg0.flag) {

            // These two flags show a failure toast and log out but, unlike the later failure
            // branches, do not call stopWaiting.
            case 1001:
            case 2002: {
                Toast.makeText(mainActivity, "登录失败", Toast.LENGTH_SHORT).show();
                Logger.d("user cancel……");
                mainActivity.letUserLogout(false);
            }
            break;

            case 1003: {
                Toast.makeText(mainActivity, "连接网络登录游戏", Toast.LENGTH_SHORT).show();
                Logger.d("user cancel……");
                mainActivity.stopWaiting();
                mainActivity.letUserLogout(false);
            }
            break;

            case 2000: {
                // Flag 2000 starts a WeChat QR-code login instead of ending the attempt, so the
                // activity is neither logged in nor out here.
                WGPlatform.WGQrCodeLogin(EPlatform.ePlatform_Weixin);
            }
            break;

            case 3005:
                // 实名认证
                System.out.println("需要实名认证");
                break;

            case -3:
                // 不在白名单内
                mainActivity.stopWaiting();
                mainActivity.letUserLogout(false);
                System.out.println("不在白名单内");
                break;

            case 0: // 登录成功
                mainActivity.stopWaiting();
                // The platform is stored on the activity class before letUserLogin, so it is
                // already set when that method runs.
                FullscreenActivity.platform = arg0.platform;
                mainActivity.letUserLogin();
                break;
            // No break here: these codes log desc and then fall through into the default branch,
            // so they also stop waiting and log out.
            case -2:
            case 1002:
            case 2001:
            case 2004: {
                Logger.d(arg0.desc);
            }
            default: // 其余登录失败
            {
                // For example, flag -1 with a desc containing "real name auth user cancel" shows
                // the failure toast, while flag -1 with any other desc only logs out with no
                // toast.
                if (arg0.flag == -1 && arg0.desc.contains("real name auth user cancel")) {
                    Toast.makeText(mainActivity, "登录失败", Toast.LENGTH_SHORT).show();
                }
                mainActivity.stopWaiting();
                mainActivity.letUserLogout(false);
            }
            break;
        }
    }

    @Override
    public void OnShareNotify(ShareRet arg0) {
        // Whatever the flag, the result is still passed to mobileShareCallBack after the switch.
        switch (arg0.flag) {
            case 0: // 分享成功
                String str = "Share success\n" + arg0.toString();
                break;
            case 1004: {
                Toast.makeText(mainActivity, "请安装QQ后分享", Toast.LENGTH_SHORT).show();
            }
            break;
            case 2000:
            case 2001: {
                Toast.makeText(mainActivity, "请安装微信后分享", Toast.LENGTH_SHORT).show();
            }
                break;
            default: {
                Logger.d(arg0.desc);
                String str1 = "Share faild: \n" + arg0.toString();
                // 以QQ登录但未安装QQ时提示
                LoginRet ret = new LoginRet();
                WGPlatform.WGGetLoginRecord(ret);
                if (ret.platform == WeGame.QQPLATID) {
                    boolean installed = WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_QQ);
                    if (!installed) {
                        Toast.makeText(mainActivity, "未安装QQ", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
        }
        mainActivity.mobileShareCallBack(arg0);
    }

    @Override
    public void OnRelationNotify(RelationRet arg0) {
        mainActivity.mobileFriendInfoCallBack(arg0);
    }

    @Override
    public void OnLocationNotify(RelationRet arg0) {
        Logger.d(arg0.toLogString());
        // Location relation results are only logged and toasted, not passed to the activity the
        // way OnRelationNotify results are.
        sendResult(arg0.toLogString());
    }

    @Override
    public void OnLocationGotNotify(LocationRet locationRet) {
        locationRet.toLog();
        String msg = "flag: " + locationRet.flag;
        msg += "\nplatform: " + locationRet.platform;
        msg += "\nlongitude: " + locationRet.longitude;
        msg += "\nlatitude: "+locationRet.latitude;
        sendResult(msg);
    }

    @Override
    public void OnLocationGotCountryFromIPNotify(GetCountryFromIPRet arg0) {
    }

    @Override
    public void OnFeedbackNotify(int flag, String desc) {
        Logger.d("OnFeedbackNotify flag: " + flag + "; desc: " + desc + ";");
        sendResult(
                String.format(
                        Locale.CHINA,
                        "flag: %d; desc: %s;",
                        flag, desc
                )
        );
    }

    @Override
    public String OnCrashExtMessageNotify() {
        Logger.d(String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));
        // The timestamp uses the pattern yyyy-MM-dd HH:mm:ss with the default locale and time
        // zone.
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return "new Upload extra crashing message for bugly on " + format.format(date);
    }

    @Override
    public byte[] OnCrashExtDataNotify() {
        String testString = "OnCrashExtDataNotify test crash java";
        // getBytes uses the platform default charset, so the returned bytes depend on it.
        return testString.getBytes();
    }

    /**
     * MsdkGroupCallback also sends all its messages through here, so it also depends on the
     * constructor having set mainActivity; Toast.makeText needs to run on a thread with a Looper.
     */
    public static void sendResult(String result) {
        Toast.makeText(mainActivity, result, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnWakeupNotify(WakeupRet arg0) {

        Logger.d(arg0.toLogString());
        Log.e(TAG, "OnWakeupNotify WakeupRet:" + arg0.toLogString());
        switch (arg0.flag) {
            case 0:
            case 3004: {
                Logger.d("login success flag:" + arg0.flag);
                // A successful wakeup logs in only when the activity's platform still equals
                // ePlatform_None's value; a session that is already logged in is left alone.
                if (mainActivity.platform == EPlatform.ePlatform_None.val()) {
                    mainActivity.platform = arg0.platform;
                    mainActivity.letUserLogin();
                }
                if (arg0.platform == EWakeupPlatform.eWakeupPlatform_TencentMsdk.val()) {
                    String s = "";
                    for (KVPair pair : arg0.extInfo) {
                        s += pair.key + ":" + pair.value + "\n";
                    }
                }

                break;
            }

            // default comes before the later cases, but switch matching does not depend on order,
            // so 3002, 3003 and 3001 still reach their own branches.
            default:
                Logger.d("logout");
                mainActivity.letUserLogout(false);
                break;
            // 3002 does nothing: the current session is kept and no login starts.
            case 3002:
                break;
            case 3003:
                Logger.d("diff account");
                mainActivity.showDiffLogin();
                break;
            case 3001:
                Logger.d("need login");
                // Logs out first, then starts a new login on the platform the wakeup came from:
                // MSDK or WeChat wakeups choose WeChat, QQ hall or QQ wakeups choose QQ, and any
                // other platform only logs out.
                mainActivity.letUserLogout(false);

                if (arg0.platform == EWakeupPlatform.eWakeupPlatform_TencentMsdk.val() ||
                        arg0.platform == EWakeupPlatform.eWakeupPlatform_Weixin.val()) {
                    String str = "";
                    for (KVPair pair : arg0.extInfo) {
                        str += pair.key + ":" + pair.value + "\n";
                    }

                    WGPlatform.WGLoginOpt(EPlatform.ePlatform_Weixin, 2000);
                } else if (arg0.platform == EWakeupPlatform.ePlatform_QQHall.val() || arg0.platform == EWakeupPlatform.eWakeupPlatform_QQ.val()) {
                    String str = "";
                    for (KVPair pair : arg0.extInfo) {
                        str += pair.key + ":" + pair.value + "\n";
                    }

                    WGPlatform.WGLoginOpt(EPlatform.ePlatform_QQ, 2000);
                }
                break;
        }

    }

    @Override
    public void OnAddWXCardNotify(CardRet arg0) {
        Logger.d(arg0.toString());
        // Flag 0 is the only success; every other flag shows the same generic failure text.
        if (arg0.flag == 0) {
            sendResult("插卡请求成功");
            Logger.d(arg0.toString());
        } else {
            sendResult("插卡失败，系统其他错误");
            Logger.d(arg0.toString());
        }
    }
}
