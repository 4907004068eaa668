/* Stand-in for the sign-in and social SDK (a closed sign-in service, not rebuilt): only what this app calls. */
package com.tencent.msdk.api;

public class KVPair {
    public String key = "";
    public String value = "";
}
