package black.wallpapers.hd.data

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import black.wallpapers.hd.App
import black.wallpapers.hd.ui.SplashScreenActivity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback

import java.util.Date

/**
 * Keeps track of the current activity and holds at most one loaded app open ad. The constructor
 * registers it for activity and process lifecycle callbacks.
 */
class AppOpenManager(private val myApplication: App) : Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private var appOpenAd: AppOpenAd? = null
    private var loadCallback: AppOpenAdLoadCallback? = null
    private var currentActivity: Activity? = null
    private var loadTime: Long = 0


    init {
        myApplication.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        Log.d(LOG_TAG, "onStart")
    }

    private val adRequest: AdRequest
        get() = AdRequest.Builder().build()

    /**
     * Check if ad exists and can be shown.
     */
    fun isAdAvailable(): Boolean {
        return appOpenAd != null
    }

    /**
     * Request an ad.
     */
    fun fetchAd() {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            return
        }
        // Only a loaded ad stops a new request. A failed load leaves appOpenAd null, so the next
        // call tries again.
        loadCallback = object : AppOpenAdLoadCallback() {
            /**
             * Called when an app open ad has loaded.
             *
             * @param ad the loaded app open ad.
             */
            override fun onAppOpenAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                // Time of loading, in milliseconds since the epoch.
                loadTime = Date().time
            }

            /**
             * Called when an app open ad has failed to load.
             *
             * @param loadAdError the error.
             */
            override fun onAppOpenAdFailedToLoad(loadAdError: LoadAdError) {
            }
        }
        AppOpenAd.load(
            myApplication, "ca-app-pub-0000000000000000/0000000000", adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback
        )
    }


    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }


    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Cleared when any activity is destroyed. The next start or resume sets it again.
        currentActivity = null
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    fun showAdIfAvailable(action: () -> Unit) {
        // If the app open ad is already showing, do not show the ad again.
        if (isShowingAd || !isAdAvailable()) {
            // When nothing can be shown, a load is started for a later call and action is not
            // invoked.
            Log.d(LOG_TAG, "Can not show ad.")
            fetchAd()
            return
        }
        Log.d(LOG_TAG, "Will show ad.")
        val fullScreenContentCallback: FullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Set the reference to null so isAdAvailable() returns false.
                appOpenAd = null
                isShowingAd = false
                fetchAd()
                // action runs only after dismissal, so the caller goes on once the ad is gone.
                action();
                Log.d(LOG_TAG, "onAdDismissedFullScreenContent")
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // The failed ad is dropped so that a new one is fetched; action still runs, so the
                // caller is not left waiting when showing fails.
                appOpenAd = null
                action()
                Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent")
            }

            override fun onAdShowedFullScreenContent() {
                Log.d(LOG_TAG, "onAdShowedFullScreenContent")
                isShowingAd = true
            }
        }
        val curr = currentActivity
        // The ad is shown only over SplashScreenActivity. Otherwise nothing is shown and action
        // never runs.
        if (curr is SplashScreenActivity)
            appOpenAd?.show(curr, fullScreenContentCallback)
    }

    /**
     * Same check as the guard in showAdIfAvailable, but it never starts a load.
     */
    fun possibleShowAd(): Boolean {
        return !isShowingAd && isAdAvailable()
    }

    companion object {
        private const val LOG_TAG = "AppOpenManager"
        private const val AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712"
        /**
         * Shared by every instance through the companion. It becomes true when an ad is shown and
         * false on dismissal.
         */
        private var isShowingAd = false
    }
}
