/*
 * Robolectric tests for ResourceScheduler against a local scheduling cloud with mirrors m1 and m2
 * and preferred host p. The cloud's address goes in as a system property before each test. After
 * each test the server stops, the address and network properties are cleared and EnvInfo is
 * refreshed, so the next test starts on the default network. walk drives selectEntry step by step,
 * and most assertions compare the URLs it yields.
 */
package com.tencent.hlyyb.downloader.dispatch;

import static org.junit.Assert.*;

import com.tencent.hlyyb.common.cloud.ScheduleCloudServer;
import com.tencent.hlyyb.common.env.EnvInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DispatchTest {
    private static final String URL = "http://cdn.example/pkg/a.apk";
    private final ScheduleCloudServer cloud = new ScheduleCloudServer(0, new String[] {"m1.example", "m2.example"}, new String[] {"p.example"});
    private ResourceScheduler scheduler = new ResourceScheduler(URL, 100);
    /**
     * JUnit builds a new instance for each test, so every test gets its own server, its own
     * scheduler and the network key current at that moment.
     */
    private final String wifi = EnvInfo.currentKey();

    @Before
    public void startCloud() throws Exception {
        cloud.start();
        System.setProperty("hlyyb.cloud.url", cloud.address());
    }

    @After
    public void stopCloud() {
        cloud.stop();
        System.clearProperty("hlyyb.cloud.url");
        System.clearProperty("hlyyb.network");
        EnvInfo.refresh();
    }

    /**
     * Starts from null and passes each result back in, changing only the fallback flag, and
     * records the URL of every step.
     */
    private List<String> walk(boolean fallback, int steps) {
        List<String> urls = new ArrayList<>();
        ResourceEntry entry = null;
        for (int i = 0; i < steps; i++) {
            entry = scheduler.selectEntry(wifi, entry, fallback, false, false, false);
            urls.add(entry.url);
        }
        return urls;
    }

    @Test
    public void keepsSourcesPerNetwork() {
        // A new scheduler counts one entry, its primary URL, yet reports no entries.
        assertEquals(1, scheduler.getEntryCount());
        assertFalse(scheduler.hasEntries());
        scheduler.setSecondaryUrl("http://b.example/a.apk");
        // Empty strings add nothing: describeState below still shows b as the secondary and only
        // w1 as a plain wifi string.
        scheduler.setSecondaryUrl("");
        scheduler.setBucketString(wifi, "http://w1.example/a.apk");
        scheduler.setBucketString(wifi, "");
        scheduler.setBucketUrl(wifi, "http://d.example/a.apk", EntryType.DIRECT);
        scheduler.setBucketAlias(wifi, "home");
        scheduler.setBucketString("4g", "http://m.example/a.apk");
        assertEquals(2, scheduler.getEntryCount());
        assertTrue(scheduler.hasEntries());
        assertEquals("cdn.example", scheduler.getHost2());
        ResourceEntry pending = new ResourceEntry("http://x.example/a.apk", EntryType.DIRECT);
        scheduler.addPendingEntry(pending);
        assertTrue(pending.pending);
        assertEquals(1, scheduler.getPendingCount());

        String state = scheduler.describeState();
        // Entry indexes come from one counter shared by the scheduler and every bucket: primary 0,
        // secondary 1, w1 2, d 3, then m on 4g gets 4. A bucket lists its typed entries before its
        // plain strings, so d comes before w1.
        assertTrue(state, state.startsWith("0,0:1:" + URL + ";1,1:2:http://b.example/a.apk;"));
        assertTrue(state, state.contains(wifi + ",[home],[3:3:http://d.example/a.apk, 2:3:http://w1.example/a.apk];"));
        assertTrue(state, state.contains("4g,[],[4:3:http://m.example/a.apk];"));

        System.setProperty("hlyyb.network", "4g");
        EnvInfo.refresh();
        // Changing hlyyb.network and refreshing EnvInfo switches buckets: 4g has one source, and
        // 5g has none.
        assertEquals(1, scheduler.getEntryCount());
        System.setProperty("hlyyb.network", "5g");
        EnvInfo.refresh();
        assertFalse(scheduler.hasEntries());
    }

    @Test
    public void choosesSourcesInTurn() {
        scheduler.setSecondaryUrl("http://b.example/a.apk");
        scheduler.setBucketString(wifi, "http://w1.example/a.apk");
        scheduler.setBucketString(wifi, "http://w2.example/a.apk");
        scheduler.setBucketUrl(wifi, "http://d.example/a.apk", EntryType.DIRECT);
        scheduler.setBucketUrl(wifi, "http://s1.example/a.apk", EntryType.DISPATCHED);
        scheduler.setBucketUrl(wifi, "http://s2.example/a.apk", EntryType.DISPATCHED);
        scheduler.setBucketUrl(wifi, "http://p.example/a.apk", EntryType.PREFERRED);

        // With the last flag set, the plain wifi strings come first in the order they were added,
        // and after them the walk begins at the preferred entry p.
        ResourceEntry w1 = scheduler.selectEntry(wifi, null, false, false, false, true);
        assertEquals("http://w1.example/a.apk", w1.url);
        ResourceEntry w2 = scheduler.selectEntry(wifi, w1, false, false, false, true);
        assertEquals("http://w2.example/a.apk", w2.url);
        assertEquals("http://p.example/a.apk", scheduler.selectEntry(wifi, w2, false, false, false, true).url);
        ResourceEntry pending = new ResourceEntry("http://x.example/a.apk", EntryType.DIRECT);
        scheduler.addPendingEntry(pending);
        // With the fifth argument set, a pending entry is returned instead of a walk step.
        assertSame(pending, scheduler.selectEntry(wifi, null, false, false, true, false));

        ResourceEntry s1 = scheduler.getEntryByType(EntryType.DISPATCHED);
        assertEquals("http://s1.example/a.apk", s1.url);
        assertEquals("http://d.example/a.apk", scheduler.getEntryByType(EntryType.PRIMARY).url);
        // From s1 the next step is the next entry of the same type, s2; with the fourth argument
        // set, the walk leaves that type and goes to the primary URL.
        assertEquals("http://s2.example/a.apk", scheduler.selectEntry(wifi, s1, false, false, false, false).url);
        assertEquals(URL, scheduler.selectEntry(wifi, s1, false, true, false, false).url);
        // The full walk follows EntryType.walkOrder with each type's entries in turn: p, s1, s2,
        // primary, b, d, then back to p. The fallback walk skips the cloud's types and cycles
        // primary, secondary, direct.
        assertEquals(Arrays.asList("http://p.example/a.apk", "http://s1.example/a.apk", "http://s2.example/a.apk", URL,
                "http://b.example/a.apk", "http://d.example/a.apk", "http://p.example/a.apk"), walk(false, 7));
        assertEquals(Arrays.asList(URL, "http://b.example/a.apk", "http://d.example/a.apk", URL), walk(true, 4));

        ResourceEntry preferred = scheduler.pickEntry(Collections.<ResourceEntry>emptyList(), true);
        assertEquals("http://p.example/a.apk", preferred.url);
        List<ResourceEntry> excluded = new ArrayList<>(Arrays.asList(preferred));
        assertEquals("http://d.example/a.apk", scheduler.pickEntry(excluded, true).url);
        excluded.add(scheduler.getEntryByType(EntryType.DIRECT));
        s1.failed = true;
        // pickEntry skips entries in the exclusion list and entries marked failed, so only s2 is
        // left here.
        assertEquals("http://s2.example/a.apk", scheduler.pickEntry(excluded, false).url);
    }

    @Test
    public void choosingWithoutSourcesFallsBackToPrimary() {
        // With only the primary URL, every step returns it, while pickEntry finds nothing.
        assertEquals(Arrays.asList(URL, URL), walk(false, 2));
        assertNull(scheduler.pickEntry(Collections.<ResourceEntry>emptyList(), true));
    }

    @Test
    public void dispatchKeepsTheCloudsAnswer() {
        scheduler.setSecondaryUrl("http://b.example/a.apk");
        scheduler.setBucketUrl(wifi, "http://d.example/a.apk", EntryType.DIRECT);
        scheduler.dispatchRequest(5000);
        // The test cloud answers with version 1 and then 2, the URL's hashCode in hex as key, the
        // URL's host as provider, and three sources that keep the URL's path on each cloud host.
        assertEquals(1, scheduler.getVersion());
        assertEquals(Integer.toHexString(URL.hashCode()), scheduler.getKey());
        assertEquals("cdn.example", scheduler.getProvider());
        assertEquals(3, scheduler.getSourceList().size());
        assertEquals("http://m2.example/pkg/a.apk", scheduler.getSourceList().get(1).value);
        assertEquals("dispatched", scheduler.getHeaders(EntryType.DISPATCHED).get("X-Source"));
        assertEquals("cdn.example", scheduler.getHeaders(EntryType.PREFERRED).get("Host"));
        // Headers come only with the cloud's types; the primary has none.
        assertNull(scheduler.getHeaders(EntryType.PRIMARY));
        assertEquals(Arrays.asList("http://p.example/pkg/a.apk", "http://m1.example/pkg/a.apk", "http://m2.example/pkg/a.apk", URL), walk(false, 4));
        // The fallback walk leaves out the cloud's entries.
        assertEquals(Arrays.asList(URL, "http://b.example/a.apk"), walk(true, 2));
        scheduler.dispatchRequest(5000);
        assertEquals(2, scheduler.getVersion());
        // The count stays 4 and DISPATCHED still starts at m1, because DispatchCallback drops the
        // earlier cloud entries before adding the new ones.
        assertEquals(4, scheduler.getEntryCount());
        assertEquals("http://m1.example/pkg/a.apk", scheduler.getEntryByType(EntryType.DISPATCHED).url);
        assertEquals(Arrays.asList("http://p.example/pkg/a.apk", "http://m1.example/pkg/a.apk", "http://m2.example/pkg/a.apk", URL,
                "http://b.example/a.apk", "http://d.example/a.apk", "http://p.example/pkg/a.apk"), walk(false, 7));
    }

    @Test
    public void failedDispatchReturnsAtOnceAndChangesNothing() {
        // Both requests must fail without waiting out their timeout: one for a URL that cannot be
        // parsed, one after the server has stopped.
        long start = System.nanoTime();
        ResourceScheduler malformed = new ResourceScheduler("not a url", 100);
        malformed.dispatchRequest(5000);
        cloud.stop();
        scheduler.dispatchRequest(5000);
        assertTrue(System.nanoTime() - start < 10_000_000_000L);
        for (ResourceScheduler unchanged : Arrays.asList(malformed, scheduler)) {
            // -1, an empty key and null sources and headers are the values a scheduler holds
            // before any successful dispatch.
            assertEquals(-1, unchanged.getVersion());
            assertEquals("", unchanged.getKey());
            assertNull(unchanged.getSourceList());
            assertNull(unchanged.getHeaders(EntryType.DISPATCHED));
        }
    }

    @Test
    public void blockedNetworkAsksNothing() {
        assertTrue(scheduler.checkAvailable(true));
        // markBlocked(true) makes checkAvailable(true) false but leaves checkAvailable(false)
        // true, and a dispatch then changes nothing; markBlocked(false) makes
        // checkAvailable(false) false.
        scheduler.markBlocked(true);
        assertFalse(scheduler.checkAvailable(true));
        assertTrue(scheduler.checkAvailable(false));
        scheduler.dispatchRequest(5000);
        assertEquals(-1, scheduler.getVersion());
        scheduler.markBlocked(false);
        assertFalse(scheduler.checkAvailable(false));
    }
}
