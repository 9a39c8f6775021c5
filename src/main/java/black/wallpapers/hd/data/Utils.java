/*
 * Static helpers for saving wallpapers to shared storage, checking connectivity, sizing views from
 * the screen width, showing centred toasts and matching the package name. saveImage does its write
 * on the RxJava io scheduler and reports back on the main thread. Inside it,
 * isExternalStorageWritable, getFolderStorageDirectory and getFileName run in that order, so the
 * folder exists before the file stream is opened. Because getFolderStorageDirectory can run off
 * the main thread, it posts its toast through a main-looper Handler.
 */
package black.wallpapers.hd.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import black.wallpapers.hd.R;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();
    private static final String MESSAGE_ERROR_PERMISSION =
            "Error. ExternalStorageWritable == false";
    private static final String MESSAGE_CHECK_PERMISSION =
            "Please check your storage permission for this app";

    /**
     * Writes the bitmap into Pictures/All Wallpapers HD under a timestamped name, then media-scans
     * it so galleries list it. The progress bar is shown at once and hidden when the save ends.
     */
    public static void saveImage(final Bitmap bitmap, final Context context,
                                 final ProgressBar progressBar) {
        // This runs on the calling thread before anything is subscribed, so the caller must be on
        // the main thread, as views may only be touched there.
        progressBar.setVisibility(View.VISIBLE);
        Completable.fromAction(() -> {
            // Storage state is checked inside the action, on the io thread, right before the
            // write.
            if (Utils.isExternalStorageWritable()) {
                File file = new File(Utils.getFolderStorageDirectory(context, false), Utils.getFileName(false));

                // Write errors and unmounted storage end the action with an error, so onError
                // shows that nothing was saved.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    // JPEG at full quality, as the .jpg name says.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    // The scan callback only logs; the success toast does not wait for it, since
                    // onComplete fires as soon as the action returns.
                    MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, (path, uri) -> {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "file_not_saved");
                    // Rethrowing is what routes the failure to onError; an RxJava Action may throw
                    // checked exceptions.
                    throw e;
                }
            } else {
                Log.d(TAG, "Sd-card not found");
                throw new IOException("Sd-card not found");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        progressBar.setVisibility(View.GONE);
                        // observeOn puts this on the main thread, so hiding the bar and showing
                        // the toast are allowed here.
                        Utils.showToast(context.getString(R.string.saved), context);
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        Utils.showToast(context.getString(R.string.file_not_saved), context);
                        Log.e(TAG, "onError: " + e.getCause());
                    }
                });
    }

    /**
     * Only MEDIA_MOUNTED counts as writable; a read-only mount or removed media gives false.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        Log.e(TAG, MESSAGE_ERROR_PERMISSION);
        return false;
    }

    /**
     * Returns Pictures/All Wallpapers HD, or its .temp subfolder when temp is true, creating the
     * folders when they are absent.
     */
    public static File getFolderStorageDirectory(Context context, boolean temp) {
        File file;
        if (temp) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Constants.ALL_WALLPAPERS_HD + Constants.TEMP);
        } else {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Constants.ALL_WALLPAPERS_HD);
        }
        // mkdirs returns false when the folder already exists, so the toast shows only if the
        // folder is still absent afterwards. It is posted to the main thread, since saveImage
        // calls this on the io thread.
        boolean isExist = file.mkdirs();
        if (!file.exists() && !isExist) {
            new Handler(Looper.getMainLooper()).post(() -> showToast(MESSAGE_CHECK_PERMISSION, context));
        }
        return file;
    }

    public static String getFileName(boolean temp) {
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe and
        // saveImage calls this on the io thread.
        SimpleDateFormat dateFormat = new SimpleDateFormat(Constants.FULL_DATE_FORMAT, Locale.US);
        Date date = new Date();

        if (temp) {
            // Temp names end in .xxx, final ones in .jpg; two calls within the same second give
            // the same name.
            return dateFormat.format(date) + ".xxx";
        } else {
            return dateFormat.format(date) + ".jpg";
        }
    }

    public static void showToast(CharSequence text, Context context) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Centred on the screen with no x or y offset.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static boolean isInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both give false; a network that is still
        // connecting counts as connected.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnectedOrConnecting();
    }

    public static double setViewHeightByWith(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The integer division runs first: a width of 1080 gives 360, times 1.7 is 612.0, and a
        // width of 1081 gives the same, since the remainder is dropped.
        return (outMetrics.widthPixels / 3) * 1.7;
    }

    public static double setViewHeightByHeightScreen(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Only the width is read: 1080 / 4 is 270, times 1.6 gives 432.0.
        return (outMetrics.widthPixels / 4) * 1.6;
    }

    public static boolean isViewVisible(View view, NestedScrollView scrollView) {
        Rect scrollBounds = new Rect();
        scrollView.getDrawingRect(scrollBounds);
        // bottom edge of the view compared with the top of the visible scroll area
        float top = view.getY() + view.getHeight();
        // True while the view's bottom edge lies below the top of the visible area; a view at y
        // 500 with height 200 has its bottom at 700 and counts as visible while the scroll top is
        // under 700. The bottom of the visible area is not checked.
        return scrollBounds.top < top;
    }

    public static boolean isPackageBlack(Context context) {
        // An exact, case-sensitive match against the running package name; the two checks below
        // work the same way.
        return (context.getPackageName().equals("black.wallpapers.hd"));
    }

    public static boolean isPackageChristmas(Context context) {
        return (context.getPackageName().equals("christmas.wallpapers.hd"));
    }

    public static boolean isPackageWhite(Context context) {
        return (context.getPackageName().equals("white.wallpapers.hd"));
    }
}
