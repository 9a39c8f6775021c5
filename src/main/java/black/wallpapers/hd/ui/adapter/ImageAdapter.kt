/*
 * Lists image URLs in a RecyclerView, each row loaded by Picasso and sized from the activity.
 * Binding goes through Holder.bind, which retries loadImage once after a logged failure and a GC
 * request. Tapping a row opens GalleryActivity with that row's position and URL.
 */
package black.wallpapers.hd.ui.adapter

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import black.wallpapers.hd.App
import black.wallpapers.hd.R
import black.wallpapers.hd.data.Constants
import black.wallpapers.hd.data.Utils
import black.wallpapers.hd.ui.GalleryActivity

import com.squareup.picasso.Picasso

class ImageAdapter(internal val imageNames: List<String>, private val activity: Activity) : RecyclerView.Adapter<ImageAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_view_list, null)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return imageNames.size
    }

    private fun loadImage(position: Int, holder: Holder) {
        // fit() scales to the ImageView's measured size, so the result depends on the height set
        // in Holder; the placeholder shows while loading and white shows on error.
        Picasso.get().load(imageNames[position])
            .error(android.R.color.white)
            .fit()
            .centerCrop()
            .placeholder(R.drawable.black_hd_1080x1920)
            .into(holder.img_item)
    }

    companion object {
        private val TAG = ImageAdapter::class.java.simpleName
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img_item: ImageView = itemView.findViewById(R.id.img_item)

        init {
            // Set once per holder, before any bind, so a recycled holder keeps this height for
            // every image it later shows.
            img_item.layoutParams.height = Utils.setViewHeightByWith(activity).toInt()

            itemView.setOnClickListener {
                val intent = Intent(App.instance, GalleryActivity::class.java)
                // adapterPosition is read at tap time, so the extras follow whichever row this
                // recycled holder now shows.
                intent.putExtra(Constants.IMAGE_POSITION, adapterPosition)
                // Needed because the activity is started from the application context, which is
                // not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra(Constants.IMAGE_EXTRA, imageNames[adapterPosition])
                App.instance.startActivity(intent)
            }
        }

        fun bind(position: Int) {
            try {
                loadImage(position, this)
            } catch (e: Exception) {
                Log.e(TAG, "onBindViewHolder: " + e.message)
                System.gc()
                try {
                    loadImage(position, this)
                } catch (retryException: Exception) {
                    Log.e(TAG, "onBindViewHolder: " + retryException.message)
                }
            }

        }
    }

}
