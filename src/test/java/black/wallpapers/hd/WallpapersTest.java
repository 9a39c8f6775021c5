/*
 * Tests the main screen and the gallery against the .jpg files found on disk under WWW; the
 * expected lists are built from those files, so they follow whatever the folder holds. The helpers
 * main, loadedGrid, openGallery and page are also used by ScreensTest and ChristmasCrossPromoTest.
 * Saved files are looked for in the Pictures folder under the storage root that Host.startApp
 * mounts, and each test starts from a fresh app through Host.running.
 */
package black.wallpapers.hd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import black.wallpapers.hd.data.rest.ConstSliderKt;
import black.wallpapers.hd.data.rest.ImageName;
import black.wallpapers.hd.host.Host;
import black.wallpapers.hd.ui.BaseActivity;
import black.wallpapers.hd.ui.GalleryActivity;
import black.wallpapers.hd.ui.MainActivity;
import black.wallpapers.hd.ui.PageFragment;
import black.wallpapers.hd.ui.adapter.ImageAdapter;
import black.wallpapers.hd.ui.adapter.LoopingPagerAdapter;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Grid, gallery, save, set wallpaper and the category slider, through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {
    /**
     * Start of every expected image URL; the URLs the app builds must begin with the same string
     * for the list comparisons below to pass.
     */
    private static final String SERVER = "http://203.0.113.10/";
    /**
     * Relative to the working directory of the test run; holds the thumbnail and full folders
     * whose files the server hands out.
     */
    private static final File WWW = new File("../stubs/server/www/spring");
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule running = Host.running();

    /**
     * Returns the .jpg names in one folder, sorted, and the tests expect the app to list them in
     * that same order. list gives null for a missing folder, and sort then throws.
     */
    static String[] served(String folder) {
        String[] names = new File(WWW, folder).list((dir, name) -> name.endsWith(".jpg"));
        Arrays.sort(names);
        return names;
    }

    /**
     * Starts MainActivity by explicit intent, skipping the splash screen, and takes it through to
     * resumed; Host keeps the controller so stopApp destroys it.
     */
    static MainActivity main() throws Exception {
        return (MainActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
    }

    /**
     * Waits up to 10 s until the RecyclerView has exactly one child per served thumbnail. A
     * RecyclerView creates children only for rows it lays out, so this needs the whole list to fit
     * on screen.
     */
    static RecyclerView loadedGrid(MainActivity main) throws Exception {
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        assertTrue(Host.runUntil(() -> grid.getChildCount() == served("thumbnail").length, 10_000));
        return grid;
    }

    /** Taps grid item 2 and waits for the gallery's page to hold its full image. */
    static ActivityController<? extends Activity> openGallery() throws Exception {
        RecyclerView grid = loadedGrid(main());
        // Position 2 is the third thumbnail, and the gallery must open at that position, as the
        // next test checks.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        ActivityController<? extends Activity> gallery = Host.follow();
        // The page's bitmap stays null until its full image has been downloaded and decoded, so
        // the helper waits for it.
        assertTrue(Host.runUntil(() -> page(gallery.get()).getBitmap() != null, 10_000));
        return gallery;
    }

    /**
     * instantiateItem on a FragmentStatePagerAdapter returns the fragment it already holds for
     * that position, so this finds the page on show instead of adding another.
     */
    static PageFragment page(Activity gallery) {
        ViewPager pager = gallery.findViewById(R.id.view_pager_gallery);
        return (PageFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
    }

    /**
     * Pictures/All Wallpapers HD, inside the public Pictures directory whose parent Host.startApp
     * made the storage root.
     */
    static File folder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "All Wallpapers HD");
    }

    /**
     * listFiles gives null while the folder does not exist, which counts as nothing saved;
     * directories, such as .temp, are left out.
     */
    static File[] saved() {
        File[] files = folder().listFiles(File::isFile);
        return files == null ? new File[0] : files;
    }

    @Test
    public void gridShowsEachServedThumbnailAndKeepsTheFullUrls() throws Exception {
        MainActivity main = main();
        // The banner is added in code as the first child of the adView container.
        assertTrue(((ViewGroup) main.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
        RecyclerView grid = loadedGrid(main);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        List<String> thumbnails = new ArrayList<>();
        List<String> fulls = new ArrayList<>();
        for (String name : served("thumbnail")) {
            thumbnails.add(SERVER + "spring/thumbnail/" + name);
            fulls.add(SERVER + "spring/full/" + name);
        }
        // imageNames is private, so it is read by reflection; renaming the field in ImageAdapter
        // breaks the test at getDeclaredField.
        Field names = ImageAdapter.class.getDeclaredField("imageNames");
        names.setAccessible(true);
        assertEquals(thumbnails, names.get(grid.getAdapter()));
        // The full URLs are kept in a static list on ImageName's companion; the gallery reads that
        // list, as aPageThatFailsToLoadShowsTheErrorImage shows by replacing it.
        assertEquals(fulls, ImageName.Companion.getUrlsOfImagesFulls());
        // A cell counts as loaded once its ImageView holds Picasso's drawable, matched by simple
        // class name; a null drawable or any other drawable keeps the loop waiting.
        assertTrue(Host.runUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                Object image = ((android.widget.ImageView) grid.getChildAt(i).findViewById(R.id.img_item)).getDrawable();
                if (image == null || !image.getClass().getSimpleName().equals("PicassoDrawable")) return false;
            }
            return true;
        }, 10_000));
    }

    @Test
    public void galleryOpensAtTheTappedImageKeepsTheSwipedPositionAndGoesBack() throws Exception {
        ActivityController<? extends Activity> controller = openGallery();
        Activity gallery = controller.get();
        assertTrue(gallery instanceof GalleryActivity);
        ViewPager pager = gallery.findViewById(R.id.view_pager_gallery);
        // The gallery opens at the grid position that was tapped.
        assertEquals(2, pager.getCurrentItem());
        // One page per full image served.
        assertEquals(served("full").length, pager.getAdapter().getCount());
        // full/03.jpg is 204 x 344 (see stubs/server/www).
        assertEquals(204, page(gallery).getBitmap().getWidth());
        // Swiping to page 3 and then recreating the activity checks that the pager's position
        // survives through saved state.
        pager.setCurrentItem(3);
        gallery = controller.recreate().get();
        assertEquals(3, ((ViewPager) gallery.findViewById(R.id.view_pager_gallery)).getCurrentItem());
        Toolbar bar = gallery.findViewById(R.id.toolBar);
        // The toolbar's navigation icon is an ImageButton child; clicking it finishes the gallery.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void galleryOpensTheFirstImageAfterASaveOrSet() throws Exception {
        // Host.startApp clears this flag, so the test sets it itself before tapping the grid.
        BaseActivity.Companion.setBackFromSetOrSave(true);
        loadedGrid(main()).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity gallery = Host.follow().get();
        assertEquals(0, ((ViewPager) gallery.findViewById(R.id.view_pager_gallery)).getCurrentItem());
        assertTrue(Host.runUntil(() -> page(gallery).getBitmap() != null, 10_000));
    }

    @Test
    public void saveWritesTheCurrentPageOnYesOnly() throws Exception {
        // Granted beforehand so the save button goes straight to the question dialog, without
        // asking for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity gallery = openGallery().get();
        gallery.findViewById(R.id.saveWlpBtn).performClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.question), shadowOf(question).getTitle().toString());
        // After No, one second of real and looper time passes and the folder must still hold no
        // file.
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.runUntil(() -> false, 1000);
        assertEquals(0, saved().length);

        gallery.findViewById(R.id.saveWlpBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After Yes, the saved toast marks the end of the write, so the test waits for that toast
        // before looking at the folder.
        assertTrue(Host.runUntil(() -> app.getString(R.string.saved).equals(ShadowToast.getTextOfLatestToast()), 10_000));
        File[] files = saved();
        assertEquals(1, files.length);
        // The name is a timestamp, year_month_day-hour_minute_second.jpg, matched by pattern
        // because its value depends on the clock.
        assertTrue(files[0].getName().matches("\\d{4}_\\d\\d_\\d\\d-\\d\\d_\\d\\d_\\d\\d\\.jpg"));
        assertTrue(files[0].length() > 0);
        // No interstitial is ever loaded, so showInterstitial only marks one as due.
        assertTrue(BaseActivity.Companion.getNeedShowInterstitial());
        assertEquals(0, BaseActivity.Companion.getCounterAds());
    }

    @Test
    public void saveThatCannotWriteSaysSoAndHidesTheProgress() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity gallery = openGallery().get();
        String notSaved = app.getString(R.string.file_not_saved);
        // With storage unmounted the save must show the failure toast and hide the progress bar,
        // not leave it showing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        gallery.findViewById(R.id.saveWlpBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.runUntil(() -> notSaved.equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertEquals(View.GONE, gallery.findViewById(R.id.progressBar).getVisibility());

        // Mounted, but a file stands where the folder should be, so the write fails.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // createNewFile returns false if anything already stands at that path, so this also proves
        // the first attempt made no folder.
        assertTrue(folder().createNewFile());
        // Clears the first attempt's toast so the wait below can only see the second attempt's.
        ShadowToast.reset();
        gallery.findViewById(R.id.saveWlpBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.runUntil(() -> notSaved.equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertEquals(View.GONE, gallery.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void swipingAwayBeforeThePagesLoadKeepsTheGalleryRunning() throws Exception {
        loadedGrid(main()).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity gallery = Host.follow().get();
        // Pages 0 and 1 start loading, then go before their images arrive.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) gallery.findViewById(R.id.view_pager_gallery)).setCurrentItem(4, false);
        // Page 4's bitmap must still arrive, even though pages 0 and 1 were dropped while their
        // loads were pending.
        assertTrue(Host.runUntil(() -> page(gallery).getBitmap() != null, 10_000));
        // One more second lets those pending loads finish for pages that are gone; the test fails
        // if anything throws in that time.
        Host.runUntil(() -> false, 1000);
    }

    @Test
    public void aPageThatFailsToLoadShowsTheErrorImage() throws Exception {
        // The list the gallery reads is replaced with a single URL that fails to load.
        ImageName.Companion.setUrlsOfImagesFulls(Arrays.asList(SERVER + "spring/full/missing.jpg"));
        Activity gallery = Host.start(new Intent(app, GalleryActivity.class).putExtra("image_position", 0)).get();
        // black_hd_1080x1920 is 54 x 96.
        assertTrue(Host.runUntil(() -> page(gallery).getResultView().getDrawable() != null, 10_000));
        assertEquals(54, page(gallery).getResultView().getDrawable().getIntrinsicWidth());
    }

    @Test
    public void saveAsksForThePermissionAndGoesOnOnlyWhenGranted() throws Exception {
        Activity gallery = openGallery().get();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        gallery.findViewById(R.id.saveWlpBtn).performClick();
        // The permission has not been granted, so the save click asks for it with request code 200
        // and shows no dialog.
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertArrayEquals(storage, request.requestedPermissions);
        // The result is passed in by hand; when it is denied, no question dialog shows and no file
        // is written.
        gallery.onRequestPermissionsResult(200, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, saved().length);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A granted result goes on to the same save question that a click shows when the
        // permission is already granted.
        gallery.onRequestPermissionsResult(200, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(app.getString(R.string.question), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void setHandsTheTempFileToTheCropperAndFallsBackWhenCancelled() throws Exception {
        // Must run before the tap so that an activity resolves for the crop intent when the app
        // looks for one.
        installCropper();
        ActivityController<? extends Activity> controller = openGallery();
        Activity gallery = controller.get();
        gallery.findViewById(R.id.setWlpBtn).performClick();

        ShadowActivity.IntentForResult started = cropRequest(gallery);
        // The image reaches the cropper as a content URI with the app's FileProvider authority,
        // backed by the one file in the folder's .temp directory.
        assertEquals("spring.wallpapers.backgrounds.provider", started.intent.getData().getAuthority());
        File temp = new File(folder(), ".temp");
        assertEquals(1, temp.list().length);
        // The cropper in front pauses the gallery while it reads the file.
        controller.pause();
        // The temp file is still there after the pause, while the cropper is reading it.
        assertEquals(1, temp.list().length);

        // A cancelled crop falls back to setting the bitmap directly, which assertWallpaperSet
        // checks.
        shadowOf(gallery).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        assertWallpaperSet(gallery);
        gallery.finish();
        controller.pause();
        // Only the pause of a finishing gallery deletes the temp file.
        assertEquals(0, temp.list().length);
    }

    @Test
    public void setThroughTheCropperLeavesTheWallpaperToIt() throws Exception {
        installCropper();
        Activity gallery = openGallery().get();
        gallery.findViewById(R.id.setWlpBtn).performClick();
        // RESULT_OK leaves the setting to the cropper: the app shows its success toast and sets no
        // bitmap itself, but still marks an interstitial as due.
        shadowOf(gallery).receiveResult(cropRequest(gallery).intent, Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.has_been_set), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertTrue(BaseActivity.Companion.getNeedShowInterstitial());
    }

    /** The storage permission, and the system's wallpaper cropper, which this host does not have. */
    private void installCropper() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The cropper's package is the platform's config_wallpaperCropperPackage string, looked up
        // by resource name; the class is never loaded, and only the component and its filter are
        // used to resolve the intent.
        ComponentName cropper = new ComponentName(app.getString(
                app.getResources().getIdentifier("config_wallpaperCropperPackage", "string", "android")), "Cropper");
        // Matches the crop-and-set action on content URIs, the form of the FileProvider URI the
        // app sends.
        IntentFilter crop = new IntentFilter(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER);
        crop.addDataScheme("content");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cropper);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cropper, crop);
    }

    @Test
    public void setWithoutACropperSetsTheBitmapDirectly() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity gallery = openGallery().get();
        gallery.findViewById(R.id.setWlpBtn).performClick();
        // With no cropper installed, no request 201 is made and the bitmap is set straight away.
        assertNull(cropRequest(gallery));
        assertWallpaperSet(gallery);
    }

    /** The activity started for result under REQUEST_SET_WALLPAPER (201), if any. */
    private static ShadowActivity.IntentForResult cropRequest(Activity gallery) {
        // Drains the queue of activities started for result and skips those with other request
        // codes; each call consumes what it reads, so a second call starts after the first one's
        // request.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(gallery).getNextStartedActivityForResult()) != null; ) {
            if (r.requestCode == 201) return r;
        }
        return null;
    }

    /**
     * A progress dialog with the wait message is shown while the bitmap is being set. The set
     * toast marks the end; after it the dialog is gone, and the system wallpaper bitmap has the
     * display's exact size.
     */
    private void assertWallpaperSet(Activity gallery) throws Exception {
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.wait), shadowOf(wait).getMessage().toString());
        assertTrue(Host.runUntil(() -> app.getString(R.string.set_wlp_toast).equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertFalse(wait.isShowing());
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        // Width and height both equal the display's, so the bitmap is set at screen size rather
        // than at the size of the downloaded image.
        DisplayMetrics screen = gallery.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels, wallpaper.getWidth());
        assertEquals(screen.heightPixels, wallpaper.getHeight());
        assertTrue(BaseActivity.Companion.getNeedShowInterstitial());
    }

    @Test
    public void sliderAdvancesOnItsOwnAndItsDotFollows() throws Exception {
        MainActivity main = main();
        ViewPager slider = main.findViewById(R.id.view_pager_slider);
        // Within 6 s of looper time the slider moves from 0 to 1 by itself.
        assertTrue(Host.runUntil(() -> slider.getCurrentItem() == 1, 6000));
        // The dot at index 1 is selected along with the page.
        assertTrue(((LinearLayout) main.findViewById(R.id.pagesContainer)).getChildAt(1).isSelected());
    }

    @Test
    public void sliderOpensTheGalleryOnTheTappedCategory() throws Exception {
        MainActivity main = main();
        ViewPager slider = main.findViewById(R.id.view_pager_slider);
        assertEquals(View.VISIBLE, main.findViewById(R.id.frm_slider).getVisibility());
        // Four distinct slides, although the adapter's count runs past them so the slider loops.
        assertEquals(4, ((LoopingPagerAdapter) slider.getAdapter()).getRealCount());
        LinearLayout dots = main.findViewById(R.id.pagesContainer);
        assertEquals(4, dots.getChildCount());
        // The adapter loops: position 6 is slide 2, and so is its dot.
        int k = 2;
        // Steps one page at a time from 1 to 6, with 300 ms for each smooth scroll, past the end
        // of the first round.
        for (int position = 1; position <= k + 4; position++) {
            slider.setCurrentItem(position, true);
            Host.runUntil(() -> false, 300);
        }
        // Exactly one dot is selected, the one at index k.
        for (int i = 0; i < 4; i++) assertEquals(i == k, dots.getChildAt(i).isSelected());
        // A jump of a whole round lands on the same slide.
        slider.setCurrentItem(k + 8);
        Host.runUntil(() -> false, 300);
        assertTrue(dots.getChildAt(k).isSelected());
        ((PageFragment) ((FragmentStatePagerAdapter) slider.getAdapter()).instantiateItem(slider, k + 8)).getResultView().performClick();
        assertTrue(Host.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10_000));
        Activity gallery = Host.follow().get();
        assertTrue(gallery.getIntent().getBooleanExtra("IMAGE_SLIDER", false));
        // The expected URLs are built from the names on disk for that category, so the check
        // follows whatever that folder holds.
        String category = ConstSliderKt.getSliderItemsPath().get(k);
        List<String> expected = new ArrayList<>();
        for (String name : served("full/" + category)) expected.add(SERVER + "black/full/" + category + name);
        assertEquals(expected, ImageName.Companion.getUrlsOfImagesFullsSlider());
        // The gallery has one page per URL in the slider's list, not the grid's.
        assertEquals(expected.size(), ((ViewPager) gallery.findViewById(R.id.view_pager_gallery)).getAdapter().getCount());
    }

    @Test
    public void aRecreatedSliderStillOpensItsCategory() throws Exception {
        // Recreated before any tap, so the slider's page fragments are restored from saved state
        // and must still open their category.
        MainActivity main = (MainActivity) Host.start(new Intent(app, MainActivity.class)).recreate().get();
        ViewPager slider = main.findViewById(R.id.view_pager_slider);
        ((PageFragment) ((FragmentStatePagerAdapter) slider.getAdapter()).instantiateItem(slider, 0)).getResultView().performClick();
        assertTrue(Host.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10_000));
        // The IMAGE_SLIDER extra marks a gallery that was opened from the slider rather than from
        // the grid.
        assertTrue(Host.follow().get().getIntent().getBooleanExtra("IMAGE_SLIDER", false));
    }
}
