/*
 * Shows the splash layout, zooms in its text after a short delay, and tries to show an app-open ad
 * before moving on to MainActivity. onCreate stores a new AppOpenManager in App and asks it to
 * show an ad if one is available, passing openMainScreen as the callback. onStart then runs a
 * background thread that polls for an ad, and onStop interrupts that thread. Both the ad callback
 * and the polling timeout end in openMainScreen, which starts MainActivity and finishes this
 * activity.
 */
package black.wallpapers.hd.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import black.wallpapers.hd.App
import black.wallpapers.hd.R
import black.wallpapers.hd.data.AppOpenManager
import black.wallpapers.hd.data.OpenMainCallback
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import kotlin.concurrent.thread

class SplashScreenActivity : AppCompatActivity(), OpenMainCallback {

    /**
     * Kept so that onStop can interrupt the polling thread; each onStart replaces it with a new
     * thread.
     */
    private var adThread: Thread? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        // Handler() without a Looper binds to the calling main thread, so the view work below runs
        // on the UI thread 100 ms later.
        Handler().postDelayed({
            findViewById<AppCompatTextView>(R.id.txtSplashScreen)?.visibility =
                View.VISIBLE

            try {
                YoYo.with(Techniques.ZoomIn)
                    .duration(1500)
                    .repeat(0)
                    .playOn(
                        findViewById<AppCompatTextView>(R.id.txtSplashScreen)
                    )
            } catch (e: Exception) {
                e.message
            }
        }, 100)

        try {
            // onStart always follows onCreate, so runAd finds this set unless the constructor
            // throws; in that case the !! in runAd throws inside its own try.
            App.appOpenManager = AppOpenManager(App.instance)
            App.appOpenManager?.showAdIfAvailable {
                openMainScreen()
            }

        } catch (e: java.lang.Exception) {
            e.message
        }
    }

    // Polls up to 8 times (every 500 ms) for an ad; opens the main screen if none becomes available.
    // onStop interrupts it, and onStart polls again.
    fun runAd() {
        adThread = thread(start = true) {
            try {
                var counter = 0;
                // If possibleShowAd is already true on entry, the loop body never runs and this
                // thread opens nothing.
                while (!App.appOpenManager!!.possibleShowAd() && counter < 8) {
                    counter++
                    Thread.sleep(500);
                    Log.d("AppOpenManager", "counter = " + counter);

                    // Checked after every sleep; the ad must be shown on the UI thread, and break
                    // stops further polling.
                    if (App.appOpenManager!!.possibleShowAd()) {
                        Log.d("AppOpenManager", "goood");

                        runOnUiThread {
                            App.appOpenManager?.showAdIfAvailable {
                                openMainScreen()
                            }
                        }
                        break
                    }

                    // Reached after the eighth 500 ms sleep, about 4 s, with no ad available.
                    if (counter == 8) {
                        runOnUiThread { openMainScreen() }
                    }
                }
            } catch (e: Exception) {
                e.message
            }
        }
    }

    override fun onStart() {
        super.onStart()
        Log.d("onStart", "runAd")
        runAd()
    }

    override fun onStop() {
        super.onStop()
        // Interrupting makes Thread.sleep throw InterruptedException, which the thread's try
        // catches, so the thread ends.
        adThread?.interrupt()
    }

    override fun openMainScreen() {
        startActivity(Intent(this, MainActivity::class.java))
        // finish removes the splash from the back stack, so Back from MainActivity does not return
        // here.
        finish()
    }
}
