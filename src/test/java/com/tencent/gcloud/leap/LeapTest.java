/*
 * Robolectric tests of the plug-in's lifecycle listener, the storage manager's transfers and three
 * code enums. Each test gets a fresh activity, uses its cache directory as work space, empties the
 * ShadowCOSManager log and binds the shared manager to the activity with Init(7). Transfers then
 * advance only as the main looper is idled. Results are read from the recorded callback strings,
 * filtered by task id.
 */
package com.tencent.gcloud.leap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.tencent.gcloud.leap.common.LogPriority;
import com.tencent.gcloud.leap.common.SigningState;
import com.tencent.gcloud.leap.common.WakeupState;
import com.tencent.gcloud.leap.cos.COSManager;
import com.tencent.gcloud.leap.cos.ShadowCOSManager;
import com.tencent.lbase.TX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCOSManager.class)
public class LeapTest {
    private static final int MIB = 1024 * 1024;
    private Activity activity;
    /**
     * One shared instance, so setUp rebinds it and clears the static log before each test.
     */
    private COSManager cos = COSManager.Instance;
    private File dir;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dir = activity.getCacheDir();
        ShadowCOSManager.calls.clear();
        cos.SetContext(activity);
        cos.Init(7L);
    }

    private void signIn(long begin, long end) {
        long now = System.currentTimeMillis() / 1000;
        // Offsets are seconds from now: (-60, 3600) gives a live token, (-3600, -60) one that
        // expired a minute ago.
        cos.UpdateToken("id", "key", "token", now + begin, now + end);
    }

    private byte[] file(String name, int size) throws Exception {
        byte[] data = new byte[size];
        // Seeding with the size makes the content repeatable for a given size.
        new Random(size).nextBytes(data);
        Files.write(new File(dir, name).toPath(), data);
        return data;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> calls(int task) {
        // Each record starts "kind task", so the second word is compared whole and a filter for
        // task 1 never matches task 10.
        return ShadowCOSManager.calls.stream().filter(c -> c.split(" ")[1].equals(String.valueOf(task))).toList();
    }

    @Test
    public void lifecycleHandsOnTheActivityAndAsksForUngrantedPermissions() {
        LeapAppLifecycleListener listener = new LeapAppLifecycleListener();
        // Without setEnableRequestPermission the activity still reaches TX, but no permission is
        // requested.
        listener.onCreate(activity, null);
        assertSame(activity, TX.Instance.activity);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        listener.setEnableRequestPermission(true);
        listener.onCreate(activity, null);
        // Once enabled, an ungranted INTERNET permission is requested with code 100; an activity
        // whose application already holds it gets no request.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {Manifest.permission.INTERNET}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        Activity granted = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(granted.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        listener.onCreate(granted, null);
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void uploadAndDownloadReportEachStepWithTheirTaskIds() throws Exception {
        byte[] data = file("save.bin", 3 * MIB);
        signIn(-60, 3600);
        int up = cos.Upload("saves", "a/save.bin", new File(dir, "save.bin").getPath());
        idle();
        // A 3 MiB upload reports states 0 and 1, three progress steps of 1 MiB (1048576, 2097152,
        // 3145728 of 3145728), state 3 and then success.
        assertEquals(Arrays.asList("state " + up + " 0", "state " + up + " 1", "progress " + up + " 1048576/3145728",
                "progress " + up + " 2097152/3145728", "progress " + up + " 3145728/3145728", "state " + up + " 3",
                "success " + up), calls(up));

        int down = cos.Download("saves", "a/save.bin", dir.getPath(), "copy.bin");
        idle();
        assertEquals("success " + down, calls(down).get(calls(down).size() - 1));
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "copy.bin").toPath()));
    }

    @Test
    public void transfersFailWithoutValidTokenOrSource() throws Exception {
        file("small.bin", 10);
        String src = new File(dir, "small.bin").getPath();
        int noToken = cos.Upload("saves", "b", src);
        idle();
        // Four ways to fail: no token yet, an expired token, a missing local file and a missing
        // remote object; each must end with state 4 and then a fail record.
        signIn(-3600, -60);
        int expired = cos.Upload("saves", "b", src);
        idle();
        signIn(-60, 3600);
        int noSource = cos.Upload("saves", "b", new File(dir, "none.bin").getPath());
        int noObject = cos.Download("saves", "missing", dir.getPath(), "x.bin");
        idle();
        for (int task : new int[] {noToken, expired, noSource, noObject}) {
            List<String> calls = calls(task);
            assertEquals("state " + task + " 4", calls.get(calls.size() - 2));
            assertTrue(calls.get(calls.size() - 1).startsWith("fail " + task + " "));
        }
        // The error text is read from the record at index 2.
        assertTrue(calls(noToken).get(2).contains("AccessDenied"));
        assertTrue(calls(noSource).get(2).contains("CosXmlClientException"));
        assertTrue(calls(noObject).get(2).contains("NoSuchKey"));
        assertFalse(new File(dir, "x.bin").exists());
    }

    @Test
    public void pauseHoldsResumeFinishesCancelLeavesNothing() throws Exception {
        byte[] data = file("big.bin", 3 * MIB);
        signIn(-60, 3600);
        int up = cos.Upload("saves", "c", new File(dir, "big.bin").getPath());
        // Pausing before the looper runs leaves state 2 as the last record; resuming then runs the
        // upload to success.
        cos.PauseTask(up);
        idle();
        assertEquals("state " + up + " 2", calls(up).get(calls(up).size() - 1));
        cos.ResumeTask(up);
        idle();
        assertEquals("success " + up, calls(up).get(calls(up).size() - 1));

        int down = cos.Download("saves", "c", dir.getPath(), "c.bin");
        // Two single tasks let the download reach its first 1 MiB of progress, so the cancel lands
        // mid-transfer. It must end in state 5 with no success and leave neither the target nor
        // its .part file.
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        cos.CancelTask(down);
        idle();
        List<String> calls = calls(down);
        assertEquals("state " + down + " 5", calls.get(calls.size() - 1));
        assertTrue(calls.contains("progress " + down + " 1048576/" + data.length));
        assertFalse(calls.contains("success " + down));
        assertFalse(new File(dir, "c.bin").exists());
        assertFalse(new File(dir, "c.bin.part").exists());
    }

    @Test
    public void enumsMapCodesBothWays() {
        for (LogPriority p : LogPriority.values()) {
            // valueOf(int) must give back the same constant for each code, and null for codes
            // outside the range, such as 6, -1 and 3.
            assertSame(p, LogPriority.valueOf(p.Value()));
        }
        for (SigningState s : SigningState.values()) {
            assertSame(s, SigningState.valueOf(s.Value()));
        }
        for (WakeupState w : WakeupState.values()) {
            assertSame(w, WakeupState.valueOf(w.Value()));
        }
        assertEquals(5, LogPriority.None.Value());
        assertEquals(4, SigningState.Error.Value());
        assertEquals(2, WakeupState.NeedSelectAccount.Value());
        assertNull(LogPriority.valueOf(6));
        assertNull(SigningState.valueOf(-1));
        assertNull(WakeupState.valueOf(3));
    }
}
