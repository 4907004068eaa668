/*
 * Starts HttpService and requests one asset over local HTTP on port 18080, checking full
 * responses, byte ranges and error codes. The expected bytes come straight from the app's assets,
 * so every comparison tracks whatever clip.txt holds.
 */
package com.tencent.imprison;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HttpServerTest {
    /**
     * Reads the stream to its end and closes it, so each connection's body is consumed exactly
     * once.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        in.close();
        return out.toByteArray();
    }

    private static HttpURLConnection get(String path, String range) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
        if (range != null) {
            c.setRequestProperty("Range", range);
        }
        return c;
    }

    @Test
    public void servesAssetsWholeAndByRange() throws Exception {
        // Only creating the service is needed for the server to answer on port 18080.
        Robolectric.buildService(HttpService.class).create();
        byte[] asset = read(RuntimeEnvironment.getApplication().getAssets().open("clip.txt"));
        int n = asset.length;

        HttpURLConnection whole = get("/clip.txt", null);
        assertEquals(200, whole.getResponseCode());
        assertArrayEquals(asset, read(whole.getInputStream()));

        // "bytes=0-9" is inclusive, so 10 bytes come back with status 206 and a Content-Range
        // naming the full length n.
        HttpURLConnection head = get("/clip.txt", "bytes=0-9");
        assertEquals(206, head.getResponseCode());
        assertEquals("bytes 0-9/" + n, head.getHeaderField("Content-Range"));
        assertArrayEquals(Arrays.copyOf(asset, 10), read(head.getInputStream()));

        // A suffix range "-4" means the last four bytes, n - 4 to n.
        HttpURLConnection tail = get("/clip.txt", "bytes=-4");
        assertEquals(206, tail.getResponseCode());
        assertArrayEquals(Arrays.copyOfRange(asset, n - 4, n), read(tail.getInputStream()));

        // An open range "80-" runs to the end, so the asset must hold at least 80 bytes for
        // copyOfRange to succeed.
        HttpURLConnection rest = get("/clip.txt", "bytes=80-");
        assertArrayEquals(Arrays.copyOfRange(asset, 80, n), read(rest.getInputStream()));

        // A start five bytes past the end cannot be served (416); an asset that does not exist
        // gives 404.
        assertEquals(416, get("/clip.txt", "bytes=" + (n + 5) + "-").getResponseCode());
        assertEquals(404, get("/missing.txt", null).getResponseCode());
    }
}
