/* Stand-in for the sign-in and social SDK (a closed sign-in service, not rebuilt): only what this app calls. */
package com.tencent.msdk.api;

import com.tencent.msdk.tools.Logger;

public class LocationRet {
    public int flag;
    public int platform;
    public double longitude;
    public double latitude;

    public void toLog() {
        Logger.d("LocationRet flag: " + flag + ", platform: " + platform + ", longitude: " + longitude + ", latitude: " + latitude);
    }
}
