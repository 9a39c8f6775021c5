/*
 * Checks the write-storage permission and, when it is missing, starts the system request so that
 * the caller can retry once the result arrives.
 */
package black.wallpapers.hd.data;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class Permissions {

    public static boolean isStoragePermissions(Activity activity) {
        // Returns false while the request is pending; below API 23 permissions are granted at
        // install, so true is returned without any check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean cancel = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
            if (cancel) {
                ActivityCompat.requestPermissions(activity, Constants.PERMISSIONS_STORAGE, Constants.REQUEST_EXTERNAL_STORAGE);
                return false;
            }
        }
        return true;
    }
}
