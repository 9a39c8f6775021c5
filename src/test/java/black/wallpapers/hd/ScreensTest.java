/*
 * Each test gets a fresh app start from Host.running, and starts its activities through Host, so
 * the rule destroys them afterwards. idle only moves the main looper's clock and runs what falls
 * due, with no real waiting, so the click handlers posted to the looper run before the checks that
 * follow. Offline is modelled by a null active network on the shadow ConnectivityManager.
 */
package black.wallpapers.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import black.wallpapers.hd.data.Constants;
import black.wallpapers.hd.host.Host;
import black.wallpapers.hd.ui.BaseActivity;
import black.wallpapers.hd.ui.GalleryActivity;
import black.wallpapers.hd.ui.MainActivity;
import black.wallpapers.hd.ui.PrivacyPolicyActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** No internet, privacy policy, exit dialog, rate dialog and the gallery's interstitial taps. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule running = Host.running();

    /**
     * Advances the main looper's clock by millis and runs the tasks that fall due, without any
     * real sleep.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Checks an activity started with no network: its offline container is visible and each view
     * in hidden is gone. Try again must finish the activity and start the same component again, so
     * the retry is a fresh activity, not a reload in place.
     */
    private void assertOffline(Activity activity, int container, int... hidden) throws Exception {
        FrameLayout frame = activity.findViewById(container);
        assertEquals(View.VISIBLE, frame.getVisibility());
        for (int id : hidden) assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        frame.findViewById(R.id.btnTryAgain).performClick();
        assertTrue(activity.isFinishing());
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(activity.getIntent().getComponent(), again.getComponent());
    }

    @Test
    public void withoutInternetMainAndGalleryShowTryAgain() throws Exception {
        // The online NetworkInfo is kept so the test can restore it after switching the network
        // off.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Back online, the next resume shows the grid again.
        ActivityController<? extends Activity> main = Host.start(new Intent(app, MainActivity.class));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Pausing and resuming drives onResume again, and the checks below need the connection to
        // be read again there, not only in onCreate.
        main.pause().resume();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.nested_scroll).getVisibility());
        assertEquals(View.GONE, main.get().findViewById(R.id.internetContainer).getVisibility());
        // Offline again; WallpapersTest.main and Host.start each create a new activity, and each
        // reads the null network when it is created.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertOffline(WallpapersTest.main(), R.id.internetContainer, R.id.nested_scroll);
        Intent gallery = new Intent(app, GalleryActivity.class).putExtra("image_position", 0);
        // The gallery hides both its pager and its button row and shows its own offline container.
        assertOffline(Host.start(gallery).get(), R.id.internetContainerGallery, R.id.view_pager_gallery, R.id.lnrButtons);
    }

    @Test
    public void settingsPopupOpensThePrivacyPolicy() throws Exception {
        MainActivity main = WallpapersTest.main();
        // clickMenuItem returns true only if the activity handled the item, so this also proves
        // the options menu holds the settings item.
        assertTrue(shadowOf(main).clickMenuItem(R.id.item_menu_settings));
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        // The popup sits outside the activity's view tree, so its content is reached through the
        // shadow application's latest popup window.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.general_menu_container).performClick();
        Activity policy = Host.follow().get();
        assertTrue(policy instanceof PrivacyPolicyActivity);
        // PrivacyPolicyActivity set the WebView as its content view, so the WebView is the first
        // child of android.R.id.content.
        WebView page = (WebView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        // The shadow only records the URL passed to loadUrl; no page is fetched.
        assertEquals(Constants.LINK_PRIVACY_POLICY, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void backShowsTheExitDialog() throws Exception {
        MainActivity main = WallpapersTest.main();
        // Back on the main screen opens a dialog instead of finishing; each of its three buttons
        // is tried on a fresh onBackPressed.
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.message_exit), shadowOf(exit).getTitle().toString());
        assertEquals(app.getString(R.string.message_exit_long), shadowOf(exit).getMessage().toString());
        // Neutral opens a link in a viewer activity and leaves the main screen running.
        exit.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(100);
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://links.example/more-wallpapers", more.getDataString());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // Negative only dismisses the dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // Only positive finishes the main screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateDialogShowsOnceOnTheSecondSession() throws Exception {
        // First session: 6.5 s of looper time on the main screen bring no rate dialog.
        ActivityController<? extends Activity> first = Host.start(new Intent(app, MainActivity.class));
        idle(6500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        first.pause().stop();

        // Calling onCreate again counts a new session as a process start would, without creating a
        // new Application; the count goes from 1 to 2.
        app.onCreate();
        assertEquals(2, App.Companion.getPrefs().getUserSession(app));
        WallpapersTest.main();
        idle(6500);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(rate);
        assertEquals("Hi there!", shadowOf(rate).getTitle().toString());
        // The count is 3 though onCreate has run only twice, so it was raised on the way to this
        // dialog; the last onCreate below shows that at 3 it is not raised further.
        assertEquals(3, App.Companion.getPrefs().getUserSession(app));
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // No store app here: the store's web page.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
        // The count stops at 2: later launches leave it.
        app.onCreate();
        assertEquals(3, App.Companion.getPrefs().getUserSession(app));
    }

    @Test
    public void everyFifteenthTapInTheGalleryAsksForAnInterstitial() throws Exception {
        View pager = WallpapersTest.openGallery().get().findViewById(R.id.view_pager_gallery);
        // Fifteen taps, with the flag checked before each one: it is still false after fourteen
        // taps, so it must turn true on exactly the fifteenth.
        for (int tap = 1; tap <= 15; tap++) {
            assertFalse(BaseActivity.Companion.getNeedShowInterstitial());
            long now = SystemClock.uptimeMillis();
            // Down and up share one event time and one point, so each pair is a tap with no
            // movement and no delay.
            pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        // No interstitial is ever loaded, so showInterstitial only marks one as due.
        assertTrue(BaseActivity.Companion.getNeedShowInterstitial());
        assertEquals(0, BaseActivity.Companion.getCounterAds());
    }
}
