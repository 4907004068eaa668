/* Stand-in for the X5 web engine (a closed renderer, not rebuilt): it only reports its set-up as finished. */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    private static TbsListener tbsListener;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean finished);
    }

    public static void preInit(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(true);
        }
    }

    /** Reports a download of the core rising to 100, its install, then the view set-up. */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (tbsListener != null) {
            for (int progress = 0; progress <= 100; progress += 25) {
                tbsListener.onDownloadProgress(progress);
            }
            tbsListener.onDownloadFinish(100);
            tbsListener.onInstallFinish(200);
        }
        preInit(context, callback);
    }

    public static void setTbsListener(TbsListener listener) {
        tbsListener = listener;
    }

    public static void setDownloadWithoutWifi(boolean enabled) {
        // Nothing is downloaded here, so the kind of network makes no difference.
    }
}
