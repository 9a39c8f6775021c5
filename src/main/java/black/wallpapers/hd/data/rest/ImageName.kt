/*
 * Gson model for one image entry, whose "name" is its file name; the companion holds shared
 * full-size URL lists that callers fill before opening a gallery.
 */
package black.wallpapers.hd.data.rest

import com.google.gson.annotations.SerializedName

class ImageName {
      companion object {

          var urlsOfImagesFullsSlider = listOf<String>()
          var urlsOfImagesFulls = listOf<String>()
      }

    @SerializedName("name")
    var name: String? = null


}
