/* Stand-in for the sign-in and social SDK (a closed sign-in service, not rebuilt): only what this app calls. */
package com.tencent.msdk.tools;

import android.util.Log;

public class Logger {
    public static void d(String msg) {
        Log.d("WeGame", String.valueOf(msg));
    }
}
