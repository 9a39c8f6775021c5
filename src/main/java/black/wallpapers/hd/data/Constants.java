/*
 * Holds the app's shared constants: storage folder and file-name parts, intent and argument keys,
 * user messages, permission request codes, and network and ad settings. Utils builds save paths
 * and names from the folder, temp and date-format entries, and Permissions takes its request code
 * and permission array from here.
 */
package black.wallpapers.hd.data;

import android.Manifest;

public class Constants {
    public static final int COLUMN_COUNT = 3;
    /**
     * Appended to the folder name, this gives the nested path "All Wallpapers HD/.temp/" that
     * getFolderStorageDirectory returns when temp is true.
     */
    public static final String TEMP = "/.temp/";
    public static final String FULL = "full/";
    public static final String THUMBNAIL = "thumbnail/";
    public static final String IMAGE_EXTRA = "image_extra";
    public static final String ALL_WALLPAPERS_HD = "All Wallpapers HD";
    public static final String ARGUMENT_PAGE_NUMBER = "arg_page_number";
    public static final String FAILURE = "Response Failure : ";
    public static final String SUCCESS = "Success Response!!!";
    /**
     * Fields run from year down to second, joined by underscores and one hyphen, so the names sort
     * by time and hold no colons or slashes.
     */
    public static final String FULL_DATE_FORMAT = "yyyy_MM_dd-HH_mm_ss";
    public static final String IMAGE_POSITION = "image_position";

    public static final String TXT_CHECK_CONNECTION = "Please check your internet connection \nor try again";
    public static final String IMAGE_SLIDER = "IMAGE_SLIDER";

    /**
     * Passed to requestPermissions by Permissions, so the permission result has to be matched
     * against this same value.
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 200;
    public static final int REQUEST_SET_WALLPAPER = 201;
    public static final String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String ADDRESS_GP = "https://store.example/app";
    public static final String BASE_URL = "http://203.0.113.10/spring/";
    public static final int TIMEOUT = 30;
    public static final String LINK_PRIVACY_POLICY = "https://privacy.example/privacy-policy.html";
    public static final String ADMOB_KYE_INIT = "ca-app-pub-0000000000000000~0000000000";
    public static final String ADMOB_KYE_BANNER = "ca-app-pub-0000000000000000/0000000000";
    public static final String ADMOB_KYE_INTERST = "ca-app-pub-0000000000000000/0000000001";
}
