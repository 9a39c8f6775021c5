/*
 * Shows one pager page, configured from the arguments Bundle that newInstance builds and onCreate
 * reads. If hasClick is true, pageNumber holds a drawable resource id as text and is set directly.
 * Otherwise pageNumber is a URI that Glide loads into imageTarget. Tapping a clickable page
 * fetches the file list for the folder at sliderItemsPath[position], builds full-size URLs and
 * stores them in ImageName.urlsOfImagesFullsSlider. It then starts GalleryActivity at index 0 in
 * slider mode.
 */
package black.wallpapers.hd.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.fragment.app.Fragment

import black.wallpapers.hd.App
import black.wallpapers.hd.R
import black.wallpapers.hd.data.Constants
import black.wallpapers.hd.data.rest.ImageName
import black.wallpapers.hd.data.rest.RestClient
import black.wallpapers.hd.data.rest.sliderItemsPath

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PageFragment : Fragment() {

  /**
   * Holds either a resource id as text or a URI string, depending on hasClick.
   */
  private var pageNumber: String? = null
  /**
   * All four travel in the arguments Bundle, so a fragment rebuilt from its arguments keeps them.
   */
  private var hasClick = false
  /**
   * Index into sliderItemsPath; only read by clickable pages.
   */
  private var position = 0
  private var isSlider = false
  /**
   * Set only when a Glide load succeeds, so it stays null for resource-id pages and failed loads.
   */
  var bitmap: Bitmap? = null
  var resultView: ImageView? = null

  private var imagesSlider = arrayListOf<ImageName>()
  private var namesFullSlider = arrayListOf<String>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (arguments != null) {
      pageNumber = arguments?.getString(ARG_PAGE_NUMBER)
      hasClick = arguments!!.getBoolean(ARG_HAS_CLICK)
      position = arguments!!.getInt(ARG_POSITION)
      isSlider = arguments!!.getBoolean(ARG_IS_SLIDER)
    }
    Log.d("PageFragment", "PageFragment")
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

    val view = inflater.inflate(R.layout.fragment_view_pager, null)
    resultView = view.findViewById<ImageView>(R.id.result_image)
    val progressBar = view.findViewById<ProgressBar>(spring.wallpapers.backgrounds.R.id.img_progress_bar)

    // Non-slider pages show the spinner. It is hidden after 3000 ms, or earlier by imageTarget
    // when the load ends.
    if (!isSlider) {
      progressBar.visibility = View.VISIBLE
      Handler().postDelayed({
        // Останавливаем анимацию
        progressBar.visibility = View.GONE
      },3000)
    }

    try {
      if (pageNumber != null) {
        if (resultView != null) {
          if (hasClick) {
            // For example, "2131165300" becomes the int 2131165300. Text that is not a number
            // throws NumberFormatException, which the catch below logs.
            resultView?.setImageResource(pageNumber!!.toInt())
          } else {
            val options = RequestOptions()
              .error(R.drawable.black_hd_1080x1920)
            // Throws if the fragment has no context; the catch below logs that too. If the load
            // fails, black_hd_1080x1920 is shown.
            Glide.with(context!!)
              .setDefaultRequestOptions(options)
              .load(Uri.parse(pageNumber))
              .into(imageTarget)
          }
        }
      }
    } catch (e: Exception) {
      Log.e(TAG, "onCreateView: ${e.message}")
    }
    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Only clickable pages get a listener. Their position must be 0 to 3, the indices of
    // sliderItemsPath, or the lookup throws.
    if(hasClick) {
      resultView?.setOnClickListener {
        // click on image
        val dirName = sliderItemsPath[position]
        getSliderImages(dirName)

      }
    }
  }

  /**
   * Glide target that shows the drawable, keeps its bitmap in a field and hides the progress bar
   * on success, and shows the error drawable on failure. The load may end after the page's view is
   * gone.
   */
  private val imageTarget = object : SimpleTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
      resultView?.setImageDrawable(resource)
      // Assumes the delivered drawable is a BitmapDrawable.
      bitmap = (resultView?.drawable as BitmapDrawable).bitmap
      // view is null once the page's view is destroyed, so the safe call skips hiding the spinner.
      view?.findViewById<ProgressBar>(R.id.img_progress_bar)?.visibility = View.GONE
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
      super.onLoadFailed(errorDrawable)
      resultView?.setImageDrawable(errorDrawable)
      view?.findViewById<ProgressBar>(R.id.img_progress_bar)?.visibility = View.GONE
    }
  }



  private fun getSliderImages(url: String) {
    // Starting a new list on each tap stops a later tap from appending to an earlier result.
    namesFullSlider = arrayListOf()

    // The folder is appended to Constants.FULL, for example Constants.FULL + "Flowers_Speak/".
    RestClient.createServiceBase().loadListImagesFull(Constants.FULL + url).enqueue(object : Callback<ArrayList<ImageName>> {

      override fun onResponse(call: Call<ArrayList<ImageName>>, response: Response<ArrayList<ImageName>>) {
          if (response.isSuccessful) {
            imagesSlider = response.body() as ArrayList<ImageName>

            for (image in imagesSlider) {
              // With url "Flowers_Speak/" and name "16.jpg", this gives
              // ".../black/full/Flowers_Speak/16.jpg".
              val fullImageUrl = "http://203.0.113.10/black/full/$url" + image.name
              namesFullSlider.add(fullImageUrl)
            }

            // Set before starting the gallery, so the gallery can read the list when it opens in
            // slider mode.
            ImageName.urlsOfImagesFullsSlider = namesFullSlider
            val intent = Intent(App.instance.applicationContext, GalleryActivity::class.java)
            intent.putExtra(Constants.IMAGE_POSITION, 0)
            intent.putExtra(Constants.IMAGE_SLIDER, true)
            // The activity starts from the application context, not an activity, so NEW_TASK is
            // required.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            App.instance.startActivity(intent)

            Log.d("getSliderImages", Constants.SUCCESS + namesFullSlider.toString())
          } else
            Log.d("getSliderImages", Constants.FAILURE + response.body())
      }

      override fun onFailure(call: Call<ArrayList<ImageName>>, t: Throwable) {
        Log.d("getSliderImages", Constants.FAILURE + t)
      }
    })
  }

  companion object {
    val TAG = PageFragment::class.java.simpleName
    private const val ARG_PAGE_NUMBER = "arg_page_number"
    private const val ARG_POSITION = "arg_position"
    private const val ARG_HAS_CLICK = "arg_has_click"
    private const val ARG_IS_SLIDER = "arg_is_slider"

    /**
     * Sets every field through arguments, so a fragment rebuilt from its arguments gets the same
     * values back.
     */
    fun newInstance(page: String, position: Int, hasClick: Boolean, isSlider: Boolean): PageFragment {
      val fragment = PageFragment()
      val args = Bundle()
      args.putString(ARG_PAGE_NUMBER, page)
      args.putInt(ARG_POSITION, position)
      args.putBoolean(ARG_HAS_CLICK, hasClick)
      args.putBoolean(ARG_IS_SLIDER, isSlider)
      fragment.arguments = args
      return fragment
    }
  }
}
