/*
 * Checks that the launcher opens SplashActivity, which shows its animated view and, once its wait
 * ends, starts Home and finishes, and that pressing back during the wait keeps Home from opening.
 */
package ixrerix.clprodishwasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void launcherShowsSplashThenOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest, so this checks which activity is declared as
        // the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertNotNull(splash.findViewById(R.id.animated_svg_view));

        // The test clears _active to end the splash wait without sitting out the full time.
        splash._active = false;
        Intent next = null;
        // The wait thread starts Home and then finishes the splash: wait for both.
        for (int i = 0; i < 100 && (next == null || !splash.isFinishing()); i++) {
            // Polls up to 100 times at 50 ms, about five seconds; the intent is taken only once,
            // since getNextStartedActivity removes it.
            Thread.sleep(50);
            if (next == null) next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building Home from that very intent checks the hand-off leads to a working hub.
        Home home = Robolectric.buildActivity(Home.class, next).setup().get();
        assertTrue(home.findViewById(R.id.home_monitor).isShown());
    }

    @Test
    public void backDuringWaitOpensNoHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onBackPressed();
        // Sleeps past the splash time plus half a second, long enough for the wait thread to have
        // started Home had back not stopped it.
        Thread.sleep(splash._splashTime + 500);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
