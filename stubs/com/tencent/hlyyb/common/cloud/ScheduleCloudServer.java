/*
 * Stand-in for the scheduling cloud (a server this tree cannot reach): it answers a dispatch request
 * with the requested URL's path on each mirror host it was started with, and the headers to send
 * to them. Point the setting hlyyb.cloud.url at address().
 */
package com.tencent.hlyyb.common.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import fi.iki.elonen.NanoHTTPD;

public class ScheduleCloudServer extends NanoHTTPD {
    private final String[] dispatchedHosts;
    private final String[] preferredHosts;
    private final AtomicLong version = new AtomicLong();

    public ScheduleCloudServer(int port, String[] dispatchedHosts, String[] preferredHosts) {
        super("127.0.0.1", port);
        this.dispatchedHosts = dispatchedHosts;
        this.preferredHosts = preferredHosts;
    }

    public String address() {
        return "http://127.0.0.1:" + getListeningPort() + "/halleycloud";
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            Map<String, String> files = new HashMap<>();
            session.parseBody(files);
            JSONObject info = new JSONObject(files.get("postData")).getJSONObject("resScheduleInfo");
            URL url = new URL(info.getString("url"));
            JSONArray sources = new JSONArray();
            addSources(sources, 0, dispatchedHosts, url);
            addSources(sources, 1, preferredHosts, url);
            JSONObject answer = new JSONObject()
                    .put("ret", 0)
                    .put("url", info.getString("url"))
                    .put("version", version.incrementAndGet())
                    .put("key", Integer.toHexString(url.toString().hashCode()))
                    .put("provider", url.getHost())
                    .put("sources", sources)
                    .put("headers", new JSONObject()
                            .put("0", new JSONObject().put("Host", url.getHost()).put("X-Source", "dispatched"))
                            .put("1", new JSONObject().put("Host", url.getHost()).put("X-Source", "preferred")))
                    .put("extra", new JSONObject().put("fileSize", info.optLong("fileSize")).put("first", info.optInt("first")));
            return newFixedLengthResponse(Response.Status.OK, "application/json", new JSONObject().put("ResDispatch", answer).toString());
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", e.toString());
        }
    }

    private static void addSources(JSONArray sources, int type, String[] hosts, URL url) throws JSONException {
        for (String host : hosts) {
            sources.put(new JSONObject().put("type", type).put("url", url.getProtocol() + "://" + host + url.getFile()));
        }
    }
}
