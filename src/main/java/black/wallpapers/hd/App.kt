/*
 * Sets up process-wide state when the application starts. It creates the shared Prefs, stores the
 * instance, raises the stored session counter while it is below 2, initialises mobile ads and then
 * creates the AppOpenManager. The companion object keeps this state for other classes, including a
 * visibility flag that activities set through activityResumed and activityPaused.
 */
package black.wallpapers.hd

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.webkit.WebView

import androidx.multidex.MultiDex

import black.wallpapers.hd.data.AppOpenManager
import black.wallpapers.hd.data.Constants
import black.wallpapers.hd.data.Prefs

import com.google.android.gms.ads.MobileAds

class App : Application() {


    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    companion object {
        @get:JvmName("getInstance")
        lateinit var instance: App
        var activityVisible = false



        var prefs: Prefs? = null


        fun isActivityVisible(): Boolean {
            return activityVisible
        }

        fun activityResumed() {
            activityVisible = true
        }

        fun activityPaused() {
            activityVisible = false
        }



        var appOpenManager: AppOpenManager? = null

    }

    override fun onCreate() {
        super.onCreate()
        // This must run before the session check, because the top-level prefs reads this property
        // and throws if it is still null.
        prefs = Prefs(applicationContext)
        instance = this
        // Read through the lazily initialised top-level prefs, not the companion property
        if (black.wallpapers.hd.prefs.getUserSession(this) < 2) {
            // The counter stops at 2: the first launch takes it from 0 to 1, the second from 1 to
            // 2, and later launches leave it at 2.
            prefs?.increaseUserSession(this)
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName: String? = getProcessName(this)
            // A non-main process gets its own WebView data directory and skips ads initialisation.
            if (packageName != processName) WebView.setDataDirectorySuffix(processName)
            else MobileAds.initialize(this, Constants.ADMOB_KYE_INIT)
        } else {
            MobileAds.initialize(this, Constants.ADMOB_KYE_INIT)
        }



        appOpenManager = AppOpenManager(this)
    }

    fun getProcessName(context: Context): String? {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (process in am.runningAppProcesses) if (process.pid == Process.myPid()) return process.processName
        return null
    }
}
