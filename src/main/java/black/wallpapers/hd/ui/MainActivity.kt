/*
 * Runs the main screen: a grid of wallpaper thumbnails whose names come from a REST call, a banner
 * ad and, for the black package variant, an auto-advancing slider above the grid. onCreate and
 * onResume build the adapter and the slider. onResume then checks connectivity, which sets the
 * visibility of nested_scroll, before startTimer reads that visibility to decide whether the
 * slider timer runs. The shared page field links the timer, which advances it every 5000 ms on the
 * UI thread, and the pager listener, which resets it to the user's choice. Delayed callbacks six
 * seconds after creation may show a rate dialog or a cross-promotion dialog, and back presses go
 * through an exit dialog.
 */
package black.wallpapers.hd.ui

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import black.wallpapers.hd.App
import black.wallpapers.hd.R
import black.wallpapers.hd.prefs
import black.wallpapers.hd.data.Constants
import black.wallpapers.hd.data.Utils
import black.wallpapers.hd.data.rest.ImageName
import black.wallpapers.hd.data.rest.RestClient
import black.wallpapers.hd.data.rest.sliderListFrags
import black.wallpapers.hd.ui.adapter.ImageAdapter
import black.wallpapers.hd.ui.adapter.MyPageIndicator
import black.wallpapers.hd.ui.adapter.SliderPagerAdapter

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_main.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : BaseActivity(), InternetListener {

    private var popup: PopupWindow? = null

    /**
     * Holds the last successful response body; onResponse replaces it wholesale.
     */
    private var images: ArrayList<ImageName> = ArrayList()
    /**
     * The thumbnail and full-size URL lists are built together, so index i in both refers to the
     * same image; getImages swaps in fresh lists on each call.
     */
    private var namesThumbnail = ArrayList<String>()
    private var namesFull = ArrayList<String>()
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var imageAdapter: ImageAdapter? = null

    private var noInternet: View? = null


    /**
     * Only one timer lives at a time: startTimer cancels any previous timer before creating a new
     * one, and onPause cancels it.
     */
    var timer: Timer? = null
    /**
     * Slider position shared by the timer task and the page listener; both touch it on the UI
     * thread, the timer through runOnUiThread.
     */
    internal var page = 0
    private var currentFragment: PageFragment? = null

    companion object {
        private val TAG = MainActivity::class.java.simpleName
        private const val STORE_PACKAGE = "com.android.vending"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        showToolBar(resources.getString(R.string.app_name))

        // The banner is built in code and appended to the R.id.adView container rather than
        // declared in the layout.
        val adView = AdView(this)
        adView.adSize = AdSize.BANNER
        adView.adUnitId = Constants.ADMOB_KYE_BANNER
        val adRequest = AdRequest.Builder().build()
        if (adView.adSize != null || adView.adUnitId != null) {
            adView.loadAd(adRequest)
        }
        val lnAds: LinearLayout = findViewById(R.id.adView)
        lnAds.addView(adView)


        loadDataToAdapter()

        setViewPagerSlider()


        // Conditions are checked when the callback runs, not when it is posted, because within six
        // seconds the activity may have been paused or finished; the rate dialog appears only when
        // the stored session count equals 2.
        Handler().postDelayed({
            if (App.activityVisible && Utils.isPackageBlack(this) && prefs.getUserSession(this) == 2 && !isFinishing && !isDestroyed && App.isActivityVisible()) {
                showRateDialog(this)
                App.prefs?.increaseUserSession(this)
            }
        }, 6000)

        if (Utils.isPackageWhite(this)) {
            findViewById<Toolbar>(R.id.tool_bar).setTitleTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
        }

        // Shown only for the package variant that Utils.isPackageChristmas accepts, and only if
        // the activity is still visible after six seconds.
        Handler().postDelayed({
            if (App.activityVisible && Utils.isPackageChristmas(this)) {
                showCrossPromoDialog(this)
            }
        }, 6000)

    }

    override fun onResume() {
        super.onResume()

        // checkInternet runs before startTimer because it sets the visibility of nested_scroll,
        // which startTimer tests; when offline, nested_scroll is GONE and no timer starts.
        checkInternet()
        // onCreate already built the adapter, so this rebuild happens only if imageAdapter is
        // still null here.
        if (imageAdapter == null) {
            loadDataToAdapter()
            setViewPagerSlider()
        }
        startTimer()
        App.activityResumed()

    }


    private fun showRateDialog(context: Context) {
        val builder = AlertDialog.Builder(context, R.style.DialogStyle)
        builder.setTitle("Hi there!")
                .setMessage("Do you like our app? Please rate it or review it!")
                .setPositiveButton("Rate it \uD83D\uDC4D") { _, _ ->

                    // The store app opens market:// links; without it, the store's web page.
                    val url = try {
                        // getPackageInfo throws NameNotFoundException when the store app is
                        // absent, and the catch branch then selects the web URL.
                        context.packageManager.getPackageInfo(STORE_PACKAGE, 0)
                        "market://details?id="
                    } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        "https://play.google.com/store/apps/details?id="
                    }
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url + context.packageName)))
                }
                .setNegativeButton("Later", null)
                .setCancelable(false)
                .show()
    }

    private fun showCrossPromoDialog(context: Context) {

        // Any exception while building or showing the fragment is swallowed, so this delayed
        // callback cannot crash the activity.
        try {
            val baseInputDialogFragment = BaseInputDialogFragment()
            baseInputDialogFragment.onOK = {
                val url = try {
                    context.packageManager.getPackageInfo(STORE_PACKAGE, 0)
                    "market://details?id=calculator.free.pro.plus.calc&referrer=utm_source%3Dchristmas_app%26utm_medium%3Dcross-promo%26anid%3Dadmob"
                } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    "https://play.google.com/store/apps/details?id=calculator.free.pro.plus.calc&referrer=utm_source%3Dchristmas_app%26utm_medium%3Dcross-promo%26anid%3Dadmob"
                }
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            baseInputDialogFragment.show(supportFragmentManager, "redacting")
        } catch (e: Exception) {
            e.message
        }
    }


    /**
     * Only black-package builds get the slider; other builds hide frm_slider entirely. Utils
     * derives the slider container's height from the screen height, and MyPageIndicator is given
     * one page per entry in sliderListFrags, drawn inside pagesContainer.
     */
    private fun setViewPagerSlider() {

        if (Utils.isPackageBlack(this)) {

            frm_slider.visibility = View.VISIBLE
            val adapterViewPager = SliderPagerAdapter(supportFragmentManager, sliderListFrags)
            frm_slider.layoutParams.height = Utils.setViewHeightByHeightScreen(this).toInt()
            view_pager_slider?.adapter = adapterViewPager
            view_pager_slider?.offscreenPageLimit = 1
            val myPageIndicator = MyPageIndicator(this, pagesContainer, view_pager_slider)
            myPageIndicator.setPageCount(sliderListFrags.size)
            myPageIndicator.show()

            view_pager_slider?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {


                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    val fragmentPagerAdapter = view_pager_slider.adapter as FragmentStatePagerAdapter?
                    if (fragmentPagerAdapter != null) {
                        // Keeps a reference to the fragment at the scrolled position, fetched back
                        // from the state adapter.
                        currentFragment = fragmentPagerAdapter.instantiateItem(view_pager_slider, position) as PageFragment
                    }

                }

                override fun onPageSelected(position: Int) {
                    // Syncing page to the user's selection makes the timer's next advance continue
                    // from the page the user chose instead of jumping back.
                    if (page != position) {
                        view_pager_slider.setCurrentItem(position, true)
                        page = position
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                    // Restarting the timer on a drag pushes the next automatic advance 3000 ms past
                    // the user's touch.
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        startTimer()
                    }

                }
            })
        } else {
            frm_slider.visibility = View.GONE
        }

    }

    /**
     * Cancels any running timer, then schedules a new one with a 3000 ms initial delay and a 5000
     * ms period, but only when the grid area is visible and the package is black. TimerTask runs
     * on a background thread, so each tick hops to the UI thread before touching the pager.
     */
    private fun startTimer() {
        stopTimers()
        if (nested_scroll.visibility == View.VISIBLE && Utils.isPackageBlack(this)) {
            timer = Timer()
            timer?.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        try {
                            // Ticks do nothing while the slider is scrolled out of view inside
                            // nested_scroll, so page does not advance while the slider is unseen.
                            if (Utils.isViewVisible(frm_slider, nested_scroll)) {
                                // page normally goes up by one, and wraps to 0 once it equals the
                                // adapter count while the pager's current item differs from it.
                                // For example, with 3 slides page runs 0, 1, 2, 3; if the pager
                                // stays on item 2, page becomes 0 on the next tick.
                                page = if (view_pager_slider != null && view_pager_slider.adapter?.count == page) {
                                    if (view_pager_slider == null || page != view_pager_slider?.currentItem) {
                                        0
                                    } else {
                                        page + 1
                                    }
                                } else {
                                    page + 1
                                }
                                view_pager_slider.setCurrentItem(page, true)
                            }
                        } catch (e: Exception) {
                            // Exceptions from a tick are discarded, so one failing tick does not
                            // crash the UI thread.
                            e.message
                        }

                    }
                }
            }, 3000, 5000)
        }
    }

    private fun stopTimers() {
        Log.d("stopTimers", "stopTimers")
        timer?.cancel()
        timer = null
    }

    private fun showToolBar(title: String) {
        if (tool_bar != null) {
            tool_bar.title = title

            // Compares the package name directly; onCreate applies the same colour again through
            // Utils.isPackageWhite.
            if (packageName == "white.wallpapers.hd") {
                tool_bar.setTitleTextColor(ContextCompat.getColor(App.instance, R.color.colorPrimaryDark))
            } else
                tool_bar.setTitleTextColor(ContextCompat.getColor(App.instance, R.color.colorAccent))

            setSupportActionBar(tool_bar)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.settings_menu, menu)

        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val v = inflater.inflate(R.layout.layout_popup_menu, null)

        // The popup is rebuilt each time the menu is created and kept in popup, so
        // onOptionsItemSelected can anchor it to the settings item.
        popup = PopupWindow(v, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        popup?.isOutsideTouchable = true
        val generalMenuContainer = v.findViewById<android.widget.TextView>(R.id.general_menu_container)
        generalMenuContainer.setOnClickListener {
            startActivity(Intent(App.instance, PrivacyPolicyActivity::class.java))
            popup?.dismiss()
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.item_menu_settings) {
            // popup is null only if the menu was never created; in that case nothing is shown, but
            // the item is still consumed.
            popup?.showAsDropDown(findViewById(R.id.item_menu_settings))
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {

        super.onPause()

        App.activityPaused()


        // Stopping here pairs with startTimer in onResume, so the slider does not advance while
        // the activity is in the background.
        stopTimers()




    }

    override fun onStop() {
        super.onStop()

        needShowInterstitial = true
    }

    private fun loadDataToAdapter() {
        // getImages returns before the network request finishes, so the adapter is handed a list
        // that is still empty and that the callback fills later.
        imageAdapter = ImageAdapter(getImages(), this)
        layoutManager = GridLayoutManager(this, Constants.COLUMN_COUNT)
        if (recycler_view != null) {
            recycler_view.setHasFixedSize(true)
            recycler_view.itemAnimator = DefaultItemAnimator()
            recycler_view.layoutManager = layoutManager
            if (imageAdapter != null)
                recycler_view.adapter = imageAdapter
        }
    }


    /**
     * Starts an asynchronous request and returns namesThumbnail at once, still empty; onResponse
     * later appends to that same list object and notifies imageAdapter. On failure the lists stay
     * empty and only a log line is written.
     */
    private fun getImages(): ArrayList<String> {
        namesThumbnail = ArrayList()
        namesFull = ArrayList()

        RestClient.createServiceBase().loadListImagesThumbnails().enqueue(object : Callback<ArrayList<ImageName>> {


            override fun onResponse(call: Call<ArrayList<ImageName>>, response: Response<ArrayList<ImageName>>) {

                if (response.isSuccessful) {
                    images = response.body()!!
                    for (i in 0 until images.size) {
                        val image = images[i]
                        // Each name yields a thumbnail URL and a full-size URL from the same base,
                        // so the two lists stay index-aligned.
                        namesThumbnail.add(Constants.BASE_URL + Constants.THUMBNAIL + image.name)
                        namesFull.add(Constants.BASE_URL + Constants.FULL + image.name)
                        imageAdapter?.notifyDataSetChanged()
                        imageAdapter?.notifyItemChanged(i, namesThumbnail[i])
                    }
                    // Publishes the full-size URLs through the static field on ImageName, so code
                    // outside this activity can read them by the same index as the thumbnails.
                    ImageName.urlsOfImagesFulls = namesFull
                }

            }

            override fun onFailure(call: Call<ArrayList<ImageName>>, t: Throwable) {
                Log.d(TAG, Constants.FAILURE + t)
            }
        })

        return namesThumbnail
    }

    /**
     * When online, hides the offline container and shows the grid; when offline, replaces the
     * container's contents with a freshly inflated no-internet view and hides the grid.
     */
    override fun checkInternet() {

        if (Utils.isInternet(this)) {

            imageAdapter?.notifyDataSetChanged()
            internetContainer?.visibility = View.GONE
            nested_scroll?.visibility = View.VISIBLE
        } else {

            if (internetContainer != null)
                internetContainer?.visibility = View.VISIBLE

            val inflater: LayoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            internetContainer?.visibility = View.VISIBLE
            val noInternetView = inflater.inflate(R.layout.view_no_internet, internetContainer, false)

            noInternet = noInternetView.rootView

            val btnTryAgain = noInternet?.findViewById<Button>(R.id.btnTryAgain)
            btnTryAgain?.setOnClickListener {
                // Retry restarts this activity from its own intent and finishes the current
                // instance; overridePendingTransition(0, 0) suppresses the transition animation.
                startActivity(intent)
                finish()
                overridePendingTransition(0, 0)
            }

            nested_scroll?.visibility = View.GONE

            // Clearing first keeps repeated offline checks from stacking several copies of the
            // view.
            internetContainer?.removeAllViews()
            internetContainer?.addView(noInternet)
        }
    }

    override fun onBackPressed() {

        // Back never exits directly: it opens a dialog whose positive button finishes the
        // activity.
        val alertDialogBuilder = AlertDialog.Builder(this, R.style.DialogStyle)

        val inflater = LayoutInflater.from(this)
        val dialView = inflater.inflate(R.layout.item_for_exit, null)


        alertDialogBuilder.setTitle(R.string.message_exit)

        alertDialogBuilder.setMessage(R.string.message_exit_long)

        alertDialogBuilder.setView(dialView)
        alertDialogBuilder.setIcon(R.mipmap.icon)


        // One listener serves all three buttons and branches on which.
        val listener = DialogInterface.OnClickListener { dialog, which ->
            // обрабатываем нажатие
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> finish()
                DialogInterface.BUTTON_NEGATIVE -> dialog.cancel()
                DialogInterface.BUTTON_NEUTRAL -> {
                    try {
                        // startActivity throws ActivityNotFoundException when no app can open the
                        // URI; it is caught and its stack trace printed.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/more-wallpapers")))
                    } catch (anfe: android.content.ActivityNotFoundException) {
                        anfe.printStackTrace()
                    }

                }
            }
        }
        alertDialogBuilder.setPositiveButton(getString(R.string.yes), listener)
        alertDialogBuilder.setNegativeButton(getString(R.string.no), listener)
        alertDialogBuilder.setNeutralButton(getString(R.string.more_wallpapers), listener)
        val alertDialog = alertDialogBuilder.create()
        // Buttons exist only once the dialog is shown, so their typefaces are set in the show
        // listener rather than before show.
        alertDialog.setOnShowListener { dialog ->
            val negativeButton = (dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE)
            negativeButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
            val neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
            neutralButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC)
        }
        alertDialog.show()
    }
}
