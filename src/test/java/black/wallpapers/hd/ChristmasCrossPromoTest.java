/*
 * Checks the promotion dialog on the main screen under this build's id. The dialog is the fragment
 * tagged "redacting", found once 6.5 seconds of main-looper time have passed. OK opens a store
 * link one time only and removes the fragment, while Cancel removes it and starts nothing.
 * Host.running gives each test a fresh app start and destroys its activities afterwards.
 */
package black.wallpapers.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import black.wallpapers.hd.host.Host;
import black.wallpapers.hd.ui.BaseInputDialogFragment;
import black.wallpapers.hd.ui.MainActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs with the id christmas.wallpapers.hd (the build's "christmas" test execution). */
@RunWith(RobolectricTestRunner.class)
public class ChristmasCrossPromoTest {
    @Rule
    public final TestRule running = Host.running();

    /**
     * Opens a new MainActivity and moves the main looper's clock 6.5 s ahead so the delayed dialog
     * is shown; if no fragment has that tag by then, promo is null and getDialog throws.
     */
    private static BaseInputDialogFragment promo() throws Exception {
        MainActivity main = WallpapersTest.main();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
        BaseInputDialogFragment promo = (BaseInputDialogFragment) main.getSupportFragmentManager().findFragmentByTag("redacting");
        assertTrue(promo.getDialog().isShowing());
        return promo;
    }

    @Test
    public void okOpensThePromotedAppOnceAndCancelCloses() throws Exception {
        // Installs a package with the platform store's name, so this host's package manager
        // reports that package as present.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        BaseInputDialogFragment promo = promo();
        // Two taps in a row: the checks below allow exactly one started activity, so the second
        // tap must not open the link again.
        promo.requireView().findViewById(R.id.btnOK).performClick();
        promo.requireView().findViewById(R.id.btnOK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // Only the start of the link is fixed; the referrer value after it is not checked.
        assertTrue(link.getDataString().startsWith("market://details?id=calculator.free.pro.plus.calc&referrer="));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // OK removes the fragment itself, not just its dialog.
        assertFalse(promo.isAdded());

        // A second promo() call starts another MainActivity, and that activity shows the dialog
        // again.
        BaseInputDialogFragment cancelled = promo();
        cancelled.requireView().findViewById(R.id.btnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cancelled.isAdded());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
