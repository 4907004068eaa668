/* Stand-in for the downloader's common layer (not in this tree): only the members ResourceScheduler calls. */
package com.tencent.hlyyb.downloader.schedule.parser;

import com.tencent.hlyyb.downloader.schedule.SourceItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The scheduling cloud's answer for one URL: {"ret":0, "url", "version", "key", "provider",
 * "sources":[{"type":0|1, "url"}], "headers":{"0":{...}, "1":{...}}, "extra"}. It succeeds only
 * with ret 0 for the URL that was asked about.
 */
public class ResDispatchResult {
    public boolean success;
    public long version = -1;
    public String key = "";
    public String provider = "";
    public List<SourceItem> sources = new ArrayList<>();
    public Map<Integer, Map<String, String>> headers = new HashMap<>();
    public String extra = "";

    public ResDispatchResult(JSONObject json, String url) {
        if (json == null || json.optInt("ret", -1) != 0 || !url.equals(json.optString("url"))) {
            return;
        }
        version = json.optLong("version", -1);
        key = json.optString("key");
        provider = json.optString("provider");
        extra = json.optString("extra");
        JSONArray list = json.optJSONArray("sources");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject source = list.optJSONObject(i);
            sources.add(new SourceItem(source.optInt("type"), source.optString("url")));
        }
        JSONObject headerJson = json.optJSONObject("headers");
        if (headerJson != null) {
            Iterator<String> types = headerJson.keys();
            while (types.hasNext()) {
                String type = types.next();
                JSONObject values = headerJson.optJSONObject(type);
                Map<String, String> map = new HashMap<>();
                Iterator<String> names = values.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    map.put(name, values.optString(name));
                }
                headers.put(Integer.valueOf(type), map);
            }
        }
        success = true;
    }
}
