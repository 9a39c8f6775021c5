package black.wallpapers.hd.ui.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import black.wallpapers.hd.ui.PageFragment

class SliderPagerAdapter(fm: FragmentManager, private val mFrags: ArrayList<PageFragment>) : FragmentStatePagerAdapter(fm), LoopingPagerAdapter {

    override fun getItem(position: Int): Fragment {
        // mFrags must not be empty, since the modulo divides by its size. With 3 fragments,
        // position 7 maps to 1. Each position gets a fragment of its own with the same arguments,
        // since the pager may hold two positions of one slide and a fragment is added only once.
        val i = position % mFrags.size
        return PageFragment().apply { arguments = Bundle(mFrags[i].arguments) }
    }

    override fun getRealCount(): Int {
        return mFrags.size
    }

    // Effectively endless so the slider can loop over the real pages.
    override fun getCount(): Int {
        return Integer.MAX_VALUE
    }

}
