/*
 * Checks that the main screen's toolbar title and the gallery screen's set and save buttons all
 * use the colorPrimaryDark resource color. Under Robolectric, with the Host.running rule in place,
 * it opens the main activity and then starts the gallery from it.
 */
package black.wallpapers.hd;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import black.wallpapers.hd.host.Host;
import black.wallpapers.hd.ui.GalleryActivity;
import black.wallpapers.hd.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs with the id white.wallpapers.hd (the build's "white" test execution). */
@RunWith(RobolectricTestRunner.class)
public class WhiteLookTest {
    @Rule
    public final TestRule running = Host.running();

    @Test
    public void toolbarTitleAndGalleryButtonsUseColorPrimaryDark() throws Exception {
        int dark = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.colorPrimaryDark);
        MainActivity main = WallpapersTest.main();
        Toolbar bar = main.findViewById(R.id.tool_bar);
        TextView title = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            // The loop keeps the last TextView child of the toolbar. If there is none, title stays
            // null and the next assertion throws NullPointerException.
            if (bar.getChildAt(i) instanceof TextView) title = (TextView) bar.getChildAt(i);
        }
        assertEquals(main.getString(R.string.app_name), title.getText().toString());
        assertEquals(dark, title.getCurrentTextColor());
        Activity gallery = Host.start(new Intent(main, GalleryActivity.class).putExtra("image_position", 0)).get();
        // The casts assume each button background is a plain ColorDrawable. Any other drawable
        // fails with ClassCastException instead of an assertion error.
        assertEquals(dark, ((ColorDrawable) gallery.findViewById(R.id.setWlpBtn).getBackground()).getColor());
        assertEquals(dark, ((ColorDrawable) gallery.findViewById(R.id.saveWlpBtn).getBackground()).getColor());
    }
}
