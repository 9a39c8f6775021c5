/*
 * Supplies a pager with one PageFragment per full-size image URL, taken from the slider list when
 * hasSlider is true and from the plain list otherwise; getItem and getCount choose the same list,
 * so every requested position exists.
 */
package black.wallpapers.hd.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import black.wallpapers.hd.data.rest.ImageName
import black.wallpapers.hd.ui.PageFragment

class GalleryPagerAdapter(fm: FragmentManager, val hasSlider: Boolean) : FragmentStatePagerAdapter(fm) {
    private val images = ImageName.urlsOfImagesFulls
    private val imagesSlider = ImageName.urlsOfImagesFullsSlider

    override fun getItem(position: Int): Fragment {
        return PageFragment.newInstance(if (hasSlider.not()) images[position] else imagesSlider[position], position, false, false)
    }

    override fun getCount(): Int {
        return if (hasSlider.not()) images.size else imagesSlider.size
    }
}
