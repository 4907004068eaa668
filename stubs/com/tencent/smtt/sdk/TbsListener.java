/* Stand-in for the X5 web engine (a closed renderer, not rebuilt): it only reports its set-up as finished. */
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int progress);
}
