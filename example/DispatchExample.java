/*
 * Starts a local scheduling-cloud server with two mirror hosts and one preferred host, then gives
 * its address to the downloader through a system property. A ResourceScheduler for one package URL
 * also gets a secondary URL and a direct URL for the current network before it dispatches. The
 * example then prints what the scheduler kept and the headers for both cloud types. Last, it walks
 * the sources step by step.
 */
import com.tencent.hlyyb.common.cloud.ScheduleCloudServer;
import com.tencent.hlyyb.common.env.EnvInfo;
import com.tencent.hlyyb.downloader.dispatch.EntryType;
import com.tencent.hlyyb.downloader.dispatch.ResourceEntry;
import com.tencent.hlyyb.downloader.dispatch.ResourceScheduler;
import com.tencent.hlyyb.downloader.schedule.SourceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Does the downloader's part: asks the scheduling cloud where a file is, then walks the sources. */
@RunWith(RobolectricTestRunner.class)
public class DispatchExample {
    @Test
    public void run() throws Exception {
        ScheduleCloudServer cloud = new ScheduleCloudServer(0,
                new String[] {"mirror1.example", "mirror2.example"}, new String[] {"fast.example"});
        cloud.start();
        System.setProperty("hlyyb.cloud.url", cloud.address());
        try {
            ResourceScheduler scheduler = new ResourceScheduler("http://cdn.example/pkg/game.apk", 4096);
            scheduler.setSecondaryUrl("http://backup.example/pkg/game.apk");
            scheduler.setBucketUrl(EnvInfo.currentKey(), "http://wifi-cache.example/pkg/game.apk", EntryType.DIRECT);
            // Waits for the cloud's answer, bounded by the timeout; on success DispatchCallback
            // replaces the version, key, provider, sources and headers.
            scheduler.dispatchRequest(5000);

            System.out.println("State: " + scheduler.describeState());
            System.out.println("Version " + scheduler.getVersion() + ", key " + scheduler.getKey() + ", provider " + scheduler.getProvider());
            for (SourceItem item : scheduler.getSourceList()) {
                System.out.println("Source " + item.key + ": " + item.value);
            }
            System.out.println("Headers for dispatched: " + scheduler.getHeaders(EntryType.DISPATCHED));
            System.out.println("Headers for preferred: " + scheduler.getHeaders(EntryType.PREFERRED));
            ResourceEntry entry = null;
            // Each call gets the previous entry back, starting from null. The six sources are
            // preferred, two mirrors, primary, secondary and direct, so seven steps show the walk
            // wrapping back to the first.
            for (int i = 0; i < 7; i++) {
                entry = scheduler.selectEntry(EnvInfo.currentKey(), entry, false, false, false, false);
                System.out.println("selectEntry -> " + entry);
            }
        } finally {
            // Stopped in finally so the server never outlives a failing run.
            cloud.stop();
        }
    }
}
