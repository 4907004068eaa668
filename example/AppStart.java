/*
 * Starts the app inside Robolectric the way a launcher would and prints each screen it reaches. It
 * finds the launcher activity through the package's launch intent and builds it. It then calls the
 * splash video's prepared and completion listeners by hand and runs the main looper for a second.
 * Last, it builds whatever activity the splash started and prints whether the splash is finishing.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Starts the app as a launcher would, plays the splash video to its end and shows what opens. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.tencent.imprison");
        // The launch intent gives its component only as a class name, so the class is loaded by
        // reflection and cast to an activity class.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Showing: " + splash.getClass().getSimpleName());

        VideoView video = splash.findViewById(com.tencent.imprison.R.id.videoView);
        // No media plays under Robolectric, so the listeners set on the view are called directly,
        // prepared before completion, as a player would call them.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // Runs main-looper work posted with a delay of up to one second, so a start posted after
        // completion has happened before the next intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity game = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        System.out.println("Splash finishing: " + splash.isFinishing());
        System.out.println("Showing: " + game.getClass().getSimpleName());
    }
}
