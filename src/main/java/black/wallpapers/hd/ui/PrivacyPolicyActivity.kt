/*
 * A WebView built in code is the activity's whole content view, and it loads
 * Constants.LINK_PRIVACY_POLICY on each onCreate, so a recreated activity loads the page again.
 */
package black.wallpapers.hd.ui

import android.os.Bundle
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity

import black.wallpapers.hd.data.Constants

/**
 * Shows the privacy policy page.
 */
class PrivacyPolicyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.loadUrl(Constants.LINK_PRIVACY_POLICY)
    }
}
