/* Stand-in for the sign-in and social SDK (a closed sign-in service, not rebuilt): only what this app calls. */
package com.tencent.msdk;

import com.tencent.msdk.consts.EPlatform;

public class WeGame {
    public static final int QQPLATID = EPlatform.ePlatform_QQ.val();
}
