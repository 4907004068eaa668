/*
 * Gives the download folder as a fixed path under the external storage root.
 */
package com.tencent.imprison.download.dbcontrol;

import android.os.Environment;

public class FileHelper {

    /**
     * 下载文件的默认目录
     */
    public static String getFileDefaultPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/imprison/download";
    }
}
