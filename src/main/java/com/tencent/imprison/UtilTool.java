/*
 * Formats byte counts and a rotating download status line for display.
 */
package com.tencent.imprison;

public class UtilTool {

    /**
     * All steps use integer division, so values truncate, and M and G get two decimals by scaling
     * by 100. For 1572864 bytes: 1536 K, then 1536*100/1024 = 150, giving "1.50M".
     */
    public static String getPrintSize(long size) {
        //少于1KB时以B为单位
        if (size < 1024) {
            return String.valueOf(size) + "B";
        } else {
            size = size / 1024;
            //少于1MB时以K为单位
            if (size < 1024) {
                return String.valueOf(size) + "K";
            } else if (size / 1024 < 1024) {
                //以M为单位，保留两位小数
                size = size * 100 / 1024;
                return String.valueOf((size / 100)) + "." + (size % 100 < 10 ? "0" : "") + (size % 100) + "M";
            } else {
                //以G为单位，保留两位小数
                size = size / 1024 * 100 / 1024;
                return String.valueOf((size / 100)) + "." + (size % 100 < 10 ? "0" : "") + (size % 100) + "G";
            }
        }
    }

    public static String getdownloadingText(long readed ,long startTime){
        // The dots follow elapsed whole seconds modulo 4: 0 gives ".", 1 gives "..", 2 gives
        // "...", 3 gives "..".
        long ms=System.currentTimeMillis()-startTime;
        long s=(ms/1000);
        String ot=".";
        if(s%4==1){
            ot="..";
        }else if(s%4==2){
            ot="...";
        }else if(s%4==3){
            ot="..";
        }
        // readed is treated as a percentage. With readed 40, left is 60, which is below 65, so the
        // video text is chosen.
        long left=100-readed;
        if(left<65){
            return "正在下载视频资源"+ot;
        }else if(left<85){
            return "正在下载图片资源"+ot;
        }else{
            return "正在下载音频资源"+ot;
        }
    }
}
