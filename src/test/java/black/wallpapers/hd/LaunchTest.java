/*
 * Launches the app as its launcher intent would and follows the splash screen. The first session
 * is counted and the app-open manager exists at once, the title appears after 200 ms, and with no
 * app-open ad the splash finishes within 10 s and MainActivity is the next activity started. With
 * no Host.running rule here, Host.launch does the app start, and stopApp runs after each test.
 */
package black.wallpapers.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import black.wallpapers.hd.host.Host;
import black.wallpapers.hd.ui.MainActivity;
import black.wallpapers.hd.ui.SplashScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void stopApp() {
        Host.stopApp();
    }

    @Test
    public void splashCountsTheSessionShowsItsTitleThenOpensMain() throws Exception {
        Activity splash = Host.launch().get();
        assertTrue(splash instanceof SplashScreenActivity);
        assertEquals(1, App.Companion.getPrefs().getUserSession(splash));
        assertNotNull(App.Companion.getAppOpenManager());
        View title = splash.findViewById(R.id.txtSplashScreen);
        assertEquals(View.INVISIBLE, title.getVisibility());
        // 200 ms of looper time and real time together are enough for the title to turn visible.
        Host.runUntil(() -> false, 200);
        assertEquals(View.VISIBLE, title.getVisibility());
        // No app-open ad ever loads: after 8 polls of 500 ms the main screen opens.
        assertTrue(Host.runUntil(splash::isFinishing, 10_000));
        assertTrue(Host.follow().get() instanceof MainActivity);
    }
}
