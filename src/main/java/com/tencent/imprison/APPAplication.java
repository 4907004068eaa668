/*
 * Android Application that, in the main process only, starts preinitialising the QbSdk web core as
 * soon as the app is created. initTbs is a separate, fuller start-up path. It registers a download
 * listener, allows the core to download over mobile data, starts initX5Environment, and forwards
 * progress and the view-init result to mainActivity when one is set. isAppMainProcess finds the
 * current process name by pid and compares it with the package name; an unknown name or an error
 * counts as the main process.
 */
package com.tencent.imprison;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

public class APPAplication extends Application {

    private static final String PROCESS_NAME = "com.tencent.imprison";

    /**
     * initStaticTbs sets this to true before preInit even starts; initTbs sets it only when the
     * view-init callback arrives.
     */
    public boolean X5InitFinished = false;

    /**
     * May be null; the initTbs callbacks check it before use.
     */
    public SplashActivity mainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Other processes of the app skip all web-core setup.
        if (!isAppMainProcess(this)) {
            return;
        }
        initStaticTbs();
    }

    public void initStaticTbs() {
        X5InitFinished = true;
        // Both callbacks are empty, so completion of this preinit is not observed.
        QbSdk.preInit(
            getApplicationContext(),
            new QbSdk.PreInitCallback() {

                @Override
                public void onViewInitFinished(boolean finished) {}

                @Override
                public void onCoreInitFinished() {}
            }
            );
    }

    // 初始化tbs
    public void initTbs() {
        Log.e("FullscreenActivity", " initTbs:");
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean finished) {
                Log.d("app", " onViewInitFinished is " + finished);
                Log.e("FullscreenActivity", " arg0:" + finished);
                X5InitFinished = true;
                if (mainActivity != null)
                    mainActivity.startToMainAcyivity();
            }

            @Override
            public void onCoreInitFinished() {
                Log.e("FullscreenActivity", " onCoreInitFinished:");
            }
        };

        QbSdk.setTbsListener(
            new TbsListener() {

                @Override
                public void onDownloadFinish(int code) {
                    Log.e("FullscreenActivity", " onDownloadFinish:" + code);
                }

                @Override
                public void onInstallFinish(int code) {
                    Log.e("FullscreenActivity", " onInstallFinish:" + code);
                }

                @Override
                public void onDownloadProgress(int progress) {
                    Log.e("FullscreenActivity", " onDownloadProgress :" + progress);
                    // Progress is forwarded only when an activity has registered itself here.
                    if (mainActivity != null)
                        mainActivity.showDownloadProgress(progress);
                }

            }
        );

        // Lets the core download over mobile data as well as Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }


    /**
     * 判断当前进程是否是应用主进程
     * @param context
     * @return
     */
    public static boolean isAppMainProcess(Context context) {
        // The defaults lean towards true: an empty name (pid not found) or any exception reports
        // the main process. Otherwise the name must equal PROCESS_NAME, ignoring case.
        boolean result = false;
        try {
            int pid = android.os.Process.myPid();
            String processName = getAppNameByPID(context, pid);
            if(TextUtils.isEmpty(processName)) {
                result = true;
            }else {
                if (PROCESS_NAME.equalsIgnoreCase(processName)) {
                    result = true;
                }else {
                    result = false;
                }
            }

        } catch (Exception e) {
            result = true;
            e.printStackTrace();

        }
        return result;
    }

    /**
     * 通过pid获取进程名称
     * @param context
     * @param pid
     * @return
     */
    public static String getAppNameByPID(Context context, int pid) {
        // Scans the running processes for a matching pid and returns "" when none matches.
        ActivityManager manager = (ActivityManager)context.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }

        return "";
    }
}
