/*
 * Base for activities that share one interstitial ad flow. onCreate creates the ad, starts loading
 * it and, once the listener is set, reloads the ad after each close. showInterstitial shows the ad
 * only if it has loaded; otherwise it sets needShowInterstitial so a caller can try again later.
 * The companion's flags are shared by every subclass instance. Resume and pause are reported to
 * App.
 */
package black.wallpapers.hd.ui

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import black.wallpapers.hd.App

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

@Suppress("ProtectedInFinal")
@SuppressLint("Registered")
abstract class BaseActivity : AppCompatActivity() {

  var interstitialAd: InterstitialAd? = null

  protected override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    interstitialAd = InterstitialAd(this)
    interstitialAd?.adUnitId = "ca-app-pub-0000000000000000/0000000000"
    interstitialAd?.loadAd(AdRequest.Builder().build())
    interstitialAd?.adListener = object : AdListener() {
      override fun onAdClosed() {
        // Reloading here means the next showInterstitial call can find a loaded ad.
        interstitialAd?.loadAd(AdRequest.Builder().build())
      }

      override fun onAdFailedToLoad(errorCode: Int) {
      }

      override fun onAdLoaded() {
      }

      override fun onAdOpened() {
      }
    }

  }

  fun showInterstitial() {
    if (interstitialAd == null)
      throw NullPointerException()
    else {
      if (interstitialAd!!.isLoaded) {
        interstitialAd?.show()
        isBackFromSetOrSave = true
        needShowInterstitial = false
      } else
        needShowInterstitial = true
    }
    // The counter resets whether or not the ad was shown.
    counterAds = 0
  }

  protected override fun onResume() {
    super.onResume()
    App.activityResumed()
  }

  protected override fun onPause() {
    super.onPause()
    App.activityPaused()
  }

  companion object {
    var needShowInterstitialInGallery = true
    var counterAds = 0
    var isBackFromSetOrSave = false
    var needShowInterstitial = false
  }
}
