/*
 * Plays the host engine's part toward the plug-in under Robolectric, with ShadowCOSManager
 * recording the native callbacks. An activity goes through a lifecycle listener with permission
 * requests enabled, and the request made is printed. Then a 3 MiB random file is written and the
 * storage manager is initialised and given a token. The file is uploaded and downloaded back under
 * another name. The recorded callbacks are printed, along with whether both files hold the same
 * bytes.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tencent.gcloud.leap.LeapAppLifecycleListener;
import com.tencent.gcloud.leap.cos.COSManager;
import com.tencent.gcloud.leap.cos.ShadowCOSManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

/** Does the engine's part: lifecycle events to the plug-in, then an upload and a download. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCOSManager.class)
public class LeapExample {
    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LeapAppLifecycleListener listener = new LeapAppLifecycleListener();
        listener.setEnableRequestPermission(true);
        listener.onCreate(activity, null);
        System.out.println("Permissions asked: " + Arrays.toString(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                + " with code " + shadowOf(activity).getLastRequestedPermission().requestCode);

        File dir = activity.getCacheDir();
        byte[] data = new byte[3 * 1024 * 1024];
        new Random().nextBytes(data);
        File src = new File(dir, "save.bin");
        Files.write(src.toPath(), data);

        COSManager cos = COSManager.Instance;
        cos.SetContext(activity);
        cos.Init(1L);
        long now = System.currentTimeMillis() / 1000;
        // Times are in seconds: the window opened 60 s ago and closes 3600 s from now, so the
        // token is valid while the transfers run.
        cos.UpdateToken("id", "key", "token", now - 60, now + 3600);
        int upload = cos.Upload("saves", "player/save.bin", src.getPath());
        // The transfer's steps run only as the main looper is idled, so each transfer is driven to
        // its end before the next call.
        shadowOf(Looper.getMainLooper()).idle();
        int download = cos.Download("saves", "player/save.bin", dir.getPath(), "copy.bin");
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Upload task " + upload + ", download task " + download + "; native callbacks:");
        for (String call : ShadowCOSManager.calls) {
            System.out.println("  " + call);
        }
        System.out.println("Downloaded file equals uploaded: "
                + Arrays.equals(data, Files.readAllBytes(new File(dir, "copy.bin").toPath())));
    }
}
