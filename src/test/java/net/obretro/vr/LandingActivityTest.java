/*
 * Tests the landing screen that the app's launcher intent opens. launch() starts that screen and
 * waits for its background image to load. clickAndGetStarted() taps a view and returns the intent
 * the activity then started. The two install helpers register a companion package in Robolectric's
 * package manager, with or without a launcher activity. Without that package, the screen must
 * offer an install fragment whose button opens a store listing. After the package is installed and
 * the screen is paused and resumed, it must show a launch fragment whose button opens that package
 * with a navigation action and URI.
 */
package net.obretro.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {

    /** Starts the activity that the launcher intent of this app names, as a launcher would. */
    @SuppressWarnings("unchecked")
    static ActivityController<AppCompatActivity> launch() throws Exception {
        // The intent is resolved from the manifest that Robolectric loads. If the app declared no
        // launcher entry it would be null, and the next line would fail.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("net.obretro.vr");
        // Looking up the class by name keeps the test from fixing which activity class is the
        // launcher entry.
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        ActivityController<AppCompatActivity> controller =
                Robolectric.buildActivity((Class<AppCompatActivity>) cls, intent).setup();
        // Picasso decodes on its own threads and posts the result after a short delay. Its work
        // must end within the test, as the test clock is reset before the next one.
        ImageView background = controller.get().findViewById(R.id.landing_background);
        // The loop runs at most 50 rounds of 20 ms real sleep plus 100 ms of looper time, which is
        // about 1 s of wall time and 5 s of simulated time. It stops as soon as a drawable is set.
        // If none is ever set, launch() still returns and the background assertion fails.
        for (int i = 0; i < 50 && background.getDrawable() == null; i++) {
            Thread.sleep(20);
            // Advancing the paused main looper's clock lets delayed posts run. Sleeping alone
            // would leave them queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return controller;
    }

    /**
     * Returns null when the click started nothing. getNextStartedActivity also consumes the intent
     * it returns, so a second call sees the next one.
     */
    static Intent clickAndGetStarted(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Registers a PackageInfo with no activities, so no launch intent can be built for that
     * package.
     */
    private static ShadowPackageManager installObretroPackage() {
        PackageInfo info = new PackageInfo();
        info.packageName = LandingActivity.OBRETRO_APP_PACKAGE_NAME;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        return pm;
    }

    /**
     * An activity of that package with a MAIN/LAUNCHER filter lets the package manager build a
     * launch intent that points at com.obretro.Main.
     */
    private static void installObretroApp() {
        ComponentName main = new ComponentName(LandingActivity.OBRETRO_APP_PACKAGE_NAME, "com.obretro.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowPackageManager pm = installObretroPackage();
        pm.addActivityIfNotPresent(main);
        pm.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void landingShowsBackgroundAndSwapsFragmentOnResume() throws Exception {
        ActivityController<AppCompatActivity> controller = launch();
        AppCompatActivity activity = controller.get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content)
                instanceof InstallAppFragment);
        assertNotNull(((ImageView) activity.findViewById(R.id.landing_background)).getDrawable());

        // The package is installed after the screen is already up, so the swap must come from
        // resume and not only from creation.
        installObretroApp();
        controller.pause().resume();
        // Runs anything posted during resume, such as a fragment transaction, before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content)
                instanceof LaunchAppFragment);
        // Checks that the install fragment was replaced rather than a second fragment being added.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void installButtonOpensStoreListing() throws Exception {
        Intent started = clickAndGetStarted(launch().get(), R.id.landing_action_button);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("market://details?id=com.obretro.application"), started.getData());
        // Only the NEW_TASK bit is required; other flags may also be set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void launchButtonOpensObretroAppAt3dVideo() throws Exception {
        installObretroApp();
        Intent started = clickAndGetStarted(launch().get(), R.id.landing_action_button);
        assertEquals("com.obretro.Main", started.getComponent().getClassName());
        assertEquals("net.obretro.nav.NAVIGATION", started.getAction());
        assertEquals(Uri.parse("obretro://video3d"), started.getData());
        // Masking with both bits requires each of them while tolerating any extra flags.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, started.getFlags() & flags);
    }

    @Test
    public void launchButtonStartsNothingWhenObretroAppHasNoLauncherEntry() throws Exception {
        // The package is present but has no launcher activity. The click must then start nothing
        // rather than fail on a missing launch intent.
        installObretroPackage();
        assertNull(clickAndGetStarted(launch().get(), R.id.landing_action_button));
    }
}
