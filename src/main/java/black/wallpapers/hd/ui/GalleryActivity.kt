/*
 * The activity shows a swipeable pager of wallpapers with buttons to set the visible image as the
 * wallpaper or to save it, plus a banner and interstitial ads. A page-scroll listener keeps
 * currentFragment pointing at a PageFragment, and every set or save action reads its bitmap from
 * it. On newer devices setting goes through the storage permission, onCreateFileListener writing
 * the bitmap as a JPEG file, a crop-and-set intent that receives that file's URI, and
 * onActivityResult. When that intent cannot start or is not confirmed, setWallpaperAsyncRx scales
 * the bitmap to the screen and sets it on an IO thread. The flag isBackFromSetOrSave, with bundle
 * and positionImage, decides which page checkInternet and restoreData reopen; offline, the pager
 * is swapped for a retry view.
 */
package black.wallpapers.hd.ui

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import black.wallpapers.hd.App
import black.wallpapers.hd.R
import black.wallpapers.hd.data.Constants
import black.wallpapers.hd.data.Permissions
import black.wallpapers.hd.data.Utils
import black.wallpapers.hd.ui.adapter.GalleryPagerAdapter

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class GalleryActivity : BaseActivity(), View.OnClickListener, CreateFileListener, InternetListener {

   /**
    * Folder and file written by onCreateFileListener; setUseServices hands mFile to the crop
    * intent and onPause empties mDirectory when the activity finishes.
    */
   private var mDirectory: File? = null
   private var mFile: File? = null
   /**
    * Set true by the save button and false by the set button.
    */
   private var isClickedSave = false
   /**
    * Once true it stays true for the life of the activity, so later clicks go straight to the
    * action.
    */
   private var hasPermissionAdded = false
   /**
    * Last bitmap taken from currentFragment, kept as the input for direct setting when the crop
    * intent fails or is not confirmed.
    */
   private var bitmap: Bitmap? = null
   private var galleryPagerAdapter: GalleryPagerAdapter? = null
   /**
    * Non-null after recreation from saved state or after any page selection; checkInternet then
    * returns early instead of rebuilding the pager from the intent extras.
    */
   private var bundle: Bundle? = null
   private var internetContainer: FrameLayout? = null
   /**
    * Assigned only in onPageScrolled, so it holds the fragment for the page the pager last
    * reported.
    */
   private var currentFragment: PageFragment? = null
   private var progressBar: ProgressBar? = null
   /**
    * Page index written to outState and reused by checkInternet; null until a page is selected or
    * read from the extras.
    */
   private var positionImage: Int? = null
   /**
    * Counts finger releases on the pager.
    */
   private var counterAds: Int = 0

   override fun onCreate(
      savedInstanceState: Bundle?
   ) {
      super.onCreate(savedInstanceState)
      setContentView(R.layout.activity_gallery)

      // The banner is built in code and added to the R.id.adView container below.
      val adView = AdView(this)
      adView.adSize = AdSize.BANNER
      adView.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

      val adRequest = AdRequest.Builder().build()

      // Both values are assigned just above, so the ad is requested.
      if (adView.adSize != null || adView.adUnitId != null) {
         adView.loadAd(adRequest)
      }

      findViewById<LinearLayout>(R.id.adView).addView(adView)

      // These ids come from the spring.wallpapers.backgrounds R class, and onClick matches against
      // the same ids.
      val btnSet = findViewById<Button>(spring.wallpapers.backgrounds.R.id.setWlpBtn)
      val btnSave = findViewById<Button>(spring.wallpapers.backgrounds.R.id.saveWlpBtn)
      internetContainer = findViewById(R.id.internetContainerGallery)
      progressBar = findViewById(R.id.progressBar)

      btnSet.setOnClickListener(this)
      btnSave.setOnClickListener(this)
      // The adapter gets the IMAGE_SLIDER extra, false when absent; it is attached to the pager
      // only in setViewPager.
      galleryPagerAdapter =
         GalleryPagerAdapter(
            supportFragmentManager,
            intent.getBooleanExtra(Constants.IMAGE_SLIDER, false)
         )
      showToolBar()
      // Keeping the saved state makes checkInternet return early, leaving onRestoreInstanceState
      // to rebuild the pager.
      if (savedInstanceState != null) {
         bundle = savedInstanceState
      }
      // Cleared while the gallery is built and set true again in onStop.
      needShowInterstitialInGallery = false
      if (interstitialAd != null) {
         interstitialAd!!.adListener = object : AdListener() {
            override fun onAdLoaded() {
            }

            override fun onAdFailedToLoad(errorCode: Int) {
            }

            override fun onAdOpened() {}

            // A fresh ad is requested after each close so the next showInterstitial call has one
            // loaded.
            override fun onAdClosed() {
               if (interstitialAd != null) {
                  interstitialAd!!.loadAd(AdRequest.Builder().build())
               }
            }

         }
      }

      // When Utils.isPackageWhite is true, both buttons and the back arrow are tinted with
      // colorPrimaryDark.
      if (Utils.isPackageWhite(this)) {
         findViewById<Button>(R.id.saveWlpBtn)
            .setBackgroundResource(R.color.colorPrimaryDark)
         findViewById<Button>(R.id.setWlpBtn)
            .setBackgroundResource(R.color.colorPrimaryDark)
         findViewById<Toolbar>(R.id.toolBar)
            .navigationIcon
            ?.setColorFilter(
               ContextCompat.getColor(
                  this,
                  R.color.colorPrimaryDark
               ),
               PorterDuff.Mode.SRC_ATOP
            )
      }
   }

   override fun onRestoreInstanceState(
      savedInstanceState: Bundle
   ) {
      super.onRestoreInstanceState(savedInstanceState)
      restoreData(savedInstanceState)
   }

   /**
    * Both branches open the pager at the saved IMAGE_POSITION, which is 0 when the key is missing;
    * a saved 4 reopens page 4. The catch retries setViewPager with the same position.
    */
   private fun restoreData(savedInstanceState: Bundle) {
      var position = savedInstanceState.getInt(Constants.IMAGE_POSITION)

      try {
         if (!isBackFromSetOrSave) {
            position = savedInstanceState.getInt(Constants.IMAGE_POSITION, 0)
            setViewPager(position)
         } else
            setViewPager(position)

      } catch (e: Exception) {
         e.printStackTrace()
         setViewPager(position)
      }
   }

   override fun onSaveInstanceState(
      outState: Bundle
   ) {
      // Marks the recreation as a return so checkInternet keeps the current page; the position is
      // stored only when one is known, and restoreData reads 0 otherwise.
      isBackFromSetOrSave = true
      if (positionImage != null) {
         outState.putInt(Constants.IMAGE_POSITION, positionImage!!)
      }

      super.onSaveInstanceState(outState)
   }

   private fun showToolBar() {
      try {
         findViewById<Toolbar>(R.id.toolBar)?.setNavigationIcon(R.drawable.ic_arrow_back)
         setSupportActionBar(findViewById(R.id.toolBar))
         if (supportActionBar != null) {
            supportActionBar?.setDisplayShowTitleEnabled(false)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
         }
         // The arrow goes through onBackPressed so its interstitial flag is cleared the same way
         // as with the system back key.
         findViewById<Toolbar>(R.id.toolBar)?.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
               onBackPressed()
            }
         })
      } catch (e: Exception) {
         Log.e(TAG, "showToolBar: " + e.message)
      }
   }

   public override fun onBackPressed() {
      super.onBackPressed()
      // Cleared after the super call, which may already have started finishing the activity.
      needShowInterstitial = false
   }

   private fun setViewPager(position: Int) {
      findViewById<ViewPager>(R.id.view_pager_gallery)?.adapter = galleryPagerAdapter
      // A limit of 1 keeps one page alive on each side of the current one, so instantiateItem
      // below usually returns an existing fragment.
      findViewById<ViewPager>(R.id.view_pager_gallery)?.offscreenPageLimit = 1
      findViewById<ViewPager>(R.id.view_pager_gallery)?.currentItem = position
      findViewById<ViewPager>(R.id.view_pager_gallery)?.isDrawingCacheEnabled = true

      findViewById<ViewPager>(R.id.view_pager_gallery)?.addOnPageChangeListener(object :
         ViewPager.OnPageChangeListener {
         override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
         ) {
            val viewPager = findViewById<ViewPager>(R.id.view_pager_gallery)
            // The position passed to onPageScrolled is the page at the left edge of the scroll, so
            // during a swipe forward currentFragment still points at the earlier page until the
            // scroll settles.
            val adapter = viewPager.adapter as FragmentStatePagerAdapter?

            if (adapter != null) {
               // For a FragmentStatePagerAdapter, instantiateItem returns the fragment already
               // held for that position when one exists, otherwise it creates one.
               currentFragment = adapter.instantiateItem(viewPager, position) as PageFragment
            }
         }

         override fun onPageSelected(position: Int) {
            isBackFromSetOrSave = false
            positionImage = position
            // A fresh empty bundle makes later checkInternet calls return early, so resuming does
            // not jump back to the position from the intent.
            bundle = Bundle()
         }

         override fun onPageScrollStateChanged(state: Int) {}
      })

      // Shows an interstitial after every 15 taps on the pager
      findViewById<ViewPager>(R.id.view_pager_gallery).setOnTouchListener(object :
         View.OnTouchListener {
         override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_UP) {
               counterAds += 1
               if (counterAds == 15) {
                  showInterstitial()
                  counterAds = 0
               }
            }
            // Returning false lets the pager still handle the touch and swipe.
            return false
         }
      })

   }

   override fun onResume() {
      super.onResume()
      // Runs on every resume, so the pager is rebuilt or hidden each time the activity returns to
      // the front.
      checkInternet()
      App.activityResumed()
   }

   override fun onPause() {
      // Removes the temporary files written for the wallpaper crop intent once the gallery is
      // finishing; the crop activity in front pauses it while it still reads the file.
      if (isFinishing && mDirectory != null && mFile != null) {
         // Only the direct children of the folder are deleted, not the folder itself.
         if (mDirectory!!.isDirectory) {
            val children = mDirectory!!.list()
            if (children != null) {
               val length = children.size
               for (i in 0 until length) {
                  File(mDirectory, children[i]).delete()
               }
            }
         }
      }

      super.onPause()
      App.activityPaused()
   }

   override fun onStop() {
      super.onStop()
      needShowInterstitialInGallery = true
   }

   public override fun onRequestPermissionsResult(
      requestCode: Int, permissions: Array<String?>,
      grantResults: IntArray
   ) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults)
      // The bitmap of the current page is written to a file first, whatever the request code.
      onCreateFileListener()
      when (requestCode) {

         Constants.REQUEST_EXTERNAL_STORAGE -> {
            // Any denied entry returns before the flag is set; an empty result array leaves the
            // flag as it was.
            for (grantResult in grantResults) {
               if (grantResult == PackageManager.PERMISSION_DENIED) return
               hasPermissionAdded = true
            }
            if (hasPermissionAdded) {
               // isClickedSave tells which button asked for the permission.
               if (isClickedSave) showDialogToSave()
               else setUseServices()
            }
         }
      }
   }

   private fun setUseServices() {
      try {
         isBackFromSetOrSave = true
         onCreateFileListener()
         val wallpaperManager = WallpaperManager.getInstance(
            applicationContext
         )
         // On API 24 and newer the file is shared through FileProvider with a content URI and read
         // permission; earlier releases get a plain file URI.
         val intent = Intent("android.service.wallpaper.CROP_AND_SET_WALLPAPER")
         var uri: Uri?

         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
               this, "spring.wallpapers.backgrounds.provider", mFile!!
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
         } else {
            uri = Uri.fromFile(mFile)
         }

         try {

            // getCropAndSetWallpaperIntent accepts only a content URI, so a file URI makes it
            // throw and the catch sets the bitmap directly instead.
            val uriIntent = wallpaperManager.getCropAndSetWallpaperIntent(uri)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
               uriIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            // onActivityResult matches this request code to handle the crop result.
            startActivityForResult(uriIntent, Constants.REQUEST_SET_WALLPAPER)

         } catch (exp: Exception) {
            if (bitmap != null)
               setWallpaperAsyncRx(bitmap)
            exp.printStackTrace()
         }
      } catch (e: java.lang.Exception) {
         Log.e(TAG, "setUseServices: " + e.message)
         // Also reached when mFile is null, since the !! above then throws.
         if (bitmap != null)
            setWallpaperAsyncRx(bitmap)
      }
   }

   /**
    * The RESULT_OK passed on is reported to the parent when this activity is embedded, or to the
    * caller otherwise, whatever the crop screen returned.
    */
   public override fun onActivityResult(
      requestCode: Int,
      resultCode: Int,
      data: Intent?
   ) {
      super.onActivityResult(requestCode, resultCode, data)

      if (requestCode == Constants.REQUEST_SET_WALLPAPER) {

         if (parent == null) {
            setResult(Activity.RESULT_OK, data)
         } else {
            parent.setResult(Activity.RESULT_OK, data)
         }
         Log.d(TAG, "resultCode:$resultCode")

         if (resultCode == Activity.RESULT_OK) {
            Utils.showToast(getString(R.string.has_been_set), this)
            Log.d(TAG, "onActivityResult: " + getString(R.string.has_been_set) + "\n Result:" + resultCode)
            Log.d(TAG, "onActivityResult: " + getString(R.string.has_been_set_cancel) + "\n Result:" + resultCode)
         } else {
            // Any result other than RESULT_OK, including a cancel, falls back to setting the
            // cached bitmap directly.
            if (bitmap != null)
               setWallpaperAsyncRx(bitmap)
         }
         isBackFromSetOrSave = true
         // An interstitial follows every crop result, confirmed or not.
         showInterstitial()
      }
   }

   override fun onClick(v: View) {
      try {
         when (v.id) {

            spring.wallpapers.backgrounds.R.id.setWlpBtn -> {
               isClickedSave = false

               // On KitKat and lower the bitmap is set directly without writing a file; newer
               // releases need the storage check first.
               if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                  bitmap = currentFragment?.bitmap
                  setWallpaperAsyncRx(bitmap)
               } else {
                  if (Permissions.isStoragePermissions(this)) hasPermissionAdded = true
                  // If the check fails and the flag was never set, this method does nothing more.
                  if (hasPermissionAdded) setUseServices()
               }
            }

            spring.wallpapers.backgrounds.R.id.saveWlpBtn -> {
               isClickedSave = true
               if (Permissions.isStoragePermissions(this)) hasPermissionAdded = true
               if (hasPermissionAdded) showDialogToSave()
            }
         }

      } catch (e: java.lang.Exception) {
         Log.e(TAG, "onClick: " + e.message)
      }
   }

   private fun showDialogToSave() {
      val builder = AlertDialog.Builder(this, R.style.DialogStyle).apply {
         setTitle(getString(R.string.question))
         setPositiveButton(getString(R.string.yes), { dialog, _ ->
            dialog.dismiss()
            // The bitmap is read when the user confirms, so it belongs to the page visible at that
            // moment.
            bitmap = currentFragment?.bitmap
            Utils.saveImage(bitmap, this@GalleryActivity, progressBar)
            isBackFromSetOrSave = true
            showInterstitial()
         })
         setNegativeButton(getString(R.string.no), { dialog, _ ->
            dialog.cancel()
         })
      }

      val dialog = builder.create()
      dialog.setOnShowListener {
      }
      dialog.show()
   }

   /**
    * Compresses the current page's bitmap to JPEG at quality 100 in memory, then writes it to a
    * file named by Utils.getFileName(true) in the folder from Utils.getFolderStorageDirectory.
    * mDirectory and mFile are assigned before the writability check; a null bitmap leaves both as
    * they were while bitmap becomes null.
    */
   override fun onCreateFileListener() {
      try {
         this.bitmap = currentFragment?.bitmap

         if (this.bitmap != null) {

            val stream = ByteArrayOutputStream()
            this.bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            this.mDirectory =
               Utils.getFolderStorageDirectory(this, true)
            this.mFile = File(mDirectory, Utils.getFileName(true))
            if (Utils.isExternalStorageWritable()) {

               try {
                  this.mFile?.createNewFile()
                  // use closes the stream even when write or flush throws.
                  FileOutputStream(this.mFile!!).use { fos ->
                     fos.write(stream.toByteArray())
                     fos.flush()
                  }
               } catch (e: Exception) {
                  e.printStackTrace()
                  Log.e(TAG, MESSAGE_NOT_SAVED)
               }

            } else {
               Utils.showToast(MESSAGE_SD_CARD, this)
            }

         }

      } catch (e: java.lang.Exception) {
         Log.e(TAG, "onCreateFileListener: " + e.message)
         Utils.showToast(ERROR_MESSAGE, this)
      }

   }

   override fun checkInternet() {
      val isInternet = Utils.isInternet(this)

      if (isInternet) {
         // A non-null bundle means the pager is already set up or being restored from saved state.
         if (bundle != null) return

         if (intent.extras != null) {
            try {
               if (!isBackFromSetOrSave) {
                  // First visit: the pager opens at the IMAGE_POSITION extra, 0 when the key is
                  // missing.
                  positionImage = if (intent?.extras != null) intent?.extras?.getInt(Constants.IMAGE_POSITION) else null
                  setViewPager(positionImage!!)
               } else {
                  if (intent.extras != null) {
                     // After a set or save, an extra of 7 reopens page 7, but an extra of 0 keeps
                     // the current positionImage, so a user on page 3 stays on page 3.
                     if (intent.extras?.getInt(Constants.IMAGE_POSITION) != 0)
                     positionImage = intent.extras?.getInt(Constants.IMAGE_POSITION)
                  }
                  setViewPager(positionImage ?: 0)
               }
            } catch (e: java.lang.Exception) {
               e.message
            }

         } else {
            // Without extras there is no image to show, so the main screen is opened.
            startActivity(Intent(App.instance, MainActivity::class.java))
         }
      } else {
         val inflater = this
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
         val internetView = inflater
            .inflate(R.layout.view_no_internet, internetContainer, false)
         val btnTryAgain =
            internetView.rootView?.findViewById<Button>(R.id.btnTryAgain)
         btnTryAgain?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               // Retry restarts the activity with the same intent and no transition animation.
               startActivity(intent)
               finish()
               overridePendingTransition(0, 0)
            }
         })

         // The pager and the button row are hidden so only the retry view is visible.
         findViewById<ViewPager>(R.id.view_pager_gallery).visibility = View.GONE

         findViewById<LinearLayout>(R.id.lnrButtons).visibility = View.GONE

         internetContainer?.removeAllViews()
         internetContainer?.addView(internetView.rootView)
      }
   }

   /**
    * Scales the bitmap to exactly the display's width and height, ignoring aspect ratio, so a
    * 2000x2000 image on a 1080x2340 screen becomes 1080x2340. A null bitmap does nothing; the
    * scaling runs on the calling thread before the wallpaper call is moved off it.
    */
   private fun setWallpaperAsyncRx(bmpWallpaper: Bitmap?) {

      if (bmpWallpaper != null) {
         val message = App.instance.getText(R.string.wait)
         val progressDialog = ProgressDialog(this@GalleryActivity).apply {
            setMessage(message)
            isIndeterminate = false
            // The dialog cannot be dismissed by the user; only onComplete or onError closes it.
            setCancelable(false)
         }
         progressDialog.show()

         val displayMetrics = DisplayMetrics()
         windowManager.defaultDisplay.getMetrics(displayMetrics)
         val heightPixels = displayMetrics.heightPixels
         val widthPixels = displayMetrics.widthPixels

         try {

            val scaledBitmap = Bitmap
               .createScaledBitmap(
                  bmpWallpaper,
                  widthPixels,
                  heightPixels,
                  true
               )

            Completable
               .fromAction {
                  val wallpaperManager = WallpaperManager.getInstance(App.instance)
                  // One step and screen-sized desired dimensions ask for a wallpaper exactly one
                  // screen large.
                  wallpaperManager.setWallpaperOffsetSteps(1.0f, 1.0f)
                  wallpaperManager.suggestDesiredDimensions(widthPixels, heightPixels)
                  try {
                     wallpaperManager.setBitmap(scaledBitmap)
                  } catch (e: IOException) {
                     e.printStackTrace()
                     // Rethrowing sends the failure to onError on the main thread.
                     throw e
                  }
               }
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(object : CompletableObserver {

                  override fun onComplete() {
                     progressDialog.dismiss()
                     val text = App.instance.getText(R.string.set_wlp_toast)
                     val toast = Toast.makeText(App.instance, text, Toast.LENGTH_SHORT)
                     toast.setGravity(Gravity.CENTER, 0, 0)
                     toast.show()

                     // Marks the return so the current page is kept, then shows an ad.
                     isBackFromSetOrSave = true
                     showInterstitial()
                  }

                  override fun onSubscribe(d: Disposable) {
                  }

                  override fun onError(e: Throwable) {
                     progressDialog.dismiss()
                     // Failure only dismisses the dialog and logs; no message is shown to the
                     // user.
                     Log.e(TAG, "onError: " + e.cause)
                  }

               })
         } catch (e: Exception) {
            Log.d(TAG, "setWallpaperAsyncRx: " + e.message)
         }
      }
   }

   /**
    * The messages are readable from other classes but only settable inside this class.
    */
   companion object {
      val TAG: String = GalleryActivity::class.java.simpleName
      var MESSAGE_SD_CARD = "Sd-card not found"
         private set
      var MESSAGE_NOT_SAVED = "File not saved"
         private set
      var ON_PAGE_SELECTED = "onPageSelected, positionImage = "
         private set
      var ERROR_MESSAGE = "Sorry, something was wrong..."
         private set
   }
}
