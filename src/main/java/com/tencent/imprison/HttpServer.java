/*
 * Small NanoHTTPD server that serves files from the app's assets by URL path. serve turns the
 * request path into an asset name and opens it. It answers with the whole asset (200), or, when a
 * Range header is present, with the requested slice through getPartialResponse (206 or 416). When
 * the path or asset cannot be resolved, or anything throws, it falls back to NanoHTTPD's default
 * serve response.
 */
package com.tencent.imprison;

import android.content.Context;
import android.util.Log;

import com.tencent.imprison.download.dbcontrol.FileHelper;

import fi.iki.elonen.NanoHTTPD;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class HttpServer extends NanoHTTPD {
    String TAG = HttpServer.class.getSimpleName();
    Context mContext;
    int mPort;

    private   String myVideoExt = ".mp"; //加密后拓展名

    public HttpServer(int port, Context context) {
        super(port);
        this.mContext = context;
        this.mPort = port;
    }

    @Override
    public Response serve(IHTTPSession session) {
        InputStream is = null;
        String u;
        try {
            u = session.getUri();
            Log.e(TAG, "url is :" + u);
            if (u == null) {
                Log.e(TAG, "url is null");
                return super.serve(session);
            }
            String range = null;
            Map<String, String> headers = session.getHeaders();

            // Only a header key spelled exactly "range" is taken.
            for (String key : headers.keySet()) {
                if ("range".equals(key)) {
                    range = headers.get(key);
                }
            }


            // The MIME type is chosen from the path's file extension.
            String mime = getMimeTypeForFile(u);
            // The leading "/" yields an empty first element, so "/video/a.mp4" splits to ["",
            // "video", "a.mp4"] and is rejoined from index 1 as "video/a.mp4". A bare "/" splits
            // to an empty array, so the index check throws and the catch falls back to the default
            // response.
            String[] spList = u.split("/");
            if (spList[1] != null) {
                int len = spList.length;
                String assetName = "";
                for (int i = 1; i < len; i++) {
                    if (i == 1) {
                        assetName = spList[i];
                    } else {
                        assetName += "/" + spList[i];
                    }
                }
                is = getFromAssets(assetName);
                // An asset that cannot be opened falls back to the default response.
                if (is == null){
                    Log.e(TAG, "is is null");
                    return super.serve(session);
                }
                Response res;
                if (range == null) {
                    // available() stands in for the asset length, both for the 200 body size and
                    // for the Content-Length header.
                    long contentLength = is.available();
                    res = newFixedLengthResponse(Response.Status.OK, mime, is, contentLength);
                    res.addHeader("Content-Length", String.valueOf(contentLength));
                } else {
                    res = getPartialResponse(is, range, mime);
                }
                return res;
            } else {
                Log.e(TAG, "file is null");
                return super.serve(session);
            }
        } catch (Exception e) {
            // The stream is closed only on this error path; on success it is handed, still open,
            // to the response.
            Log.e(TAG, "HttpServer serve:", e);
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        return super.serve(session);

    }

    /**
     * Parses a single "bytes=" range, using available() as the length. With a length of 2000,
     * "bytes=-500" gives 1500-1999, "bytes=100-" gives 100-1999, and "bytes=100-5000" is clamped
     * to 100-1999.
     */
    private Response getPartialResponse(InputStream is, String range, String mime) throws IOException {
        range = range.trim();
        range = range.substring("bytes=".length());
        long fileLength = is.available();
        long start, end;
        if (range.startsWith("-")) {
            end = fileLength - 1;
            start = fileLength - Long.parseLong(range.substring("-".length()));
        } else {
            String[] se = range.split("-");
            start = Long.parseLong(se[0]);
            if (se.length > 1) {
                end = Long.parseLong(se[1]);
            } else {
                end = fileLength - 1;
            }
        }
        // Clamps the end to the last byte, so an end past the asset is still served.
        end = Math.min(end, fileLength - 1);

        Log.e(TAG, "start:" + start + " end:" + end);
        if (start <= end) {

            // Moves the stream to the first requested byte before the response reads it.
            is.skip(start);
            Response res = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mime, is, end - start + 1);
            res.addHeader("Content-Range", "bytes " + start + "-" +
                end + "/" + fileLength);
            res.addHeader("Content-Length", "" + (end - start + 1));
            return res;
        } else {
            // A start beyond the end, for example 2500 with a length of 2000, closes the stream
            // and returns 416 with the range text as its body.
            is.close();
            return newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, "text/html", range);
        }
    }


    /**
     * Opens the named asset and returns null if it cannot be opened, so serve can fall back.
     */
    public InputStream getFromAssets(String fileName) {
        Log.e(TAG, "播放流媒体文件000：" + fileName);
        FileHelper.getFileDefaultPath();
        InputStream is = null;
        try {

            is = mContext.getResources().getAssets().open(fileName);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    //newFileName 非加密文件名字
    private InputStream playeOnlineOrLocalVideo(String newFileName, boolean saveToLocal) {
        InputStream is = null;
        try {
            if (saveToLocal) {
                is = mContext.getResources().getAssets().open(newFileName);
                Log.e(TAG, "mContext.getResources().getAssets().open：" + is);
            } else {
                is = new FileInputStream(newFileName + myVideoExt);
                Log.e(TAG, "FileInputStream：" + is);
            }

            if (is == null) {
                String name = newFileName;
                String prefixPath = name.substring(name.lastIndexOf("/") + 1, name.length());
                String path = "";
                String diffName = "";
                if (name.indexOf("part1") > 0) {
                    diffName = "http://media.example/imprison_QX6an8/part1/";
                    path = diffName + prefixPath;
                } else if (name.indexOf("part2") > 0) {
                    diffName = "http://media.example/imprison_QX6an8/part2/";
                    path = diffName + prefixPath;
                } else if (name.indexOf("part3") > 0) {
                    diffName = "http://media.example/imprison_QX6an8/part3/";
                    path = diffName + prefixPath;
                }
                try {
                    is = new FileInputStream(path);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }
}
