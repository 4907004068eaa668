/* Stand-in for the downloader's common layer (not in this tree): only the members ResourceScheduler calls. */
package com.tencent.hlyyb.common.cloud.proto.body;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class CloudRequest {
    public final Map<String, Object> fields = new LinkedHashMap<>();

    public byte[] toBytes() {
        return new JSONObject(fields).toString().getBytes(StandardCharsets.UTF_8);
    }
}
