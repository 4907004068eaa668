/* Stand-in for the downloader's common layer (not in this tree): only the members ResourceScheduler calls. */
package com.tencent.hlyyb.common.http.client;

public class HttpResponse {
    public int httpStatus;
    public int errorCode;
    public byte[] body;
}
