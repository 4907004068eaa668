/* Stand-in for the sign-in and social SDK (a closed sign-in service, not rebuilt): only what this app calls. */
package com.tencent.msdk.api;

import java.util.ArrayList;
import java.util.List;

public class WakeupRet {
    public int flag;
    public int platform;
    public List<KVPair> extInfo = new ArrayList<KVPair>();

    public String toLogString() {
        return "WakeupRet flag: " + flag + ", platform: " + platform + ", extInfo: " + extInfo.size();
    }
}
