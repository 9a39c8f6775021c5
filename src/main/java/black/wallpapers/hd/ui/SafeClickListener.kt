/*
 * Ignores clicks that come less than defaultInterval ms (default 1000) after the last accepted
 * click. It measures time with elapsedRealtime.
 */
package black.wallpapers.hd.ui

import android.os.SystemClock
import android.view.View

class SafeClickListener(private var defaultInterval: Int = 1000, private val onSafeCLick: (View) -> Unit) : View.OnClickListener {
    private var lastTimeClicked: Long = 0

    override fun onClick(v: View) {
        // After a click accepted at 5000, a click at 5600 is dropped, and one at 6000 passes
        // because 1000 is not less than 1000.
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return
        }
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
