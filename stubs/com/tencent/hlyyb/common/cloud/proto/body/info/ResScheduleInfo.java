/* Stand-in for the downloader's common layer (not in this tree): only the members ResourceScheduler calls. */
package com.tencent.hlyyb.common.cloud.proto.body.info;

import org.json.JSONException;
import org.json.JSONObject;

public class ResScheduleInfo {
    public String url;
    public long fileSize;
    public int first;

    public JSONObject toJson() {
        try {
            return new JSONObject().put("url", url).put("fileSize", fileSize).put("first", first);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
