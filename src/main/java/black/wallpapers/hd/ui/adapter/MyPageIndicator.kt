package black.wallpapers.hd.ui.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import black.wallpapers.hd.ui.dp

/**
 * One dot a page in container; the dot of the pager's current page is marked. The pager's position
 * is taken modulo the page count, since a looping adapter counts past its real pages.
 */
class MyPageIndicator(private val context: Context, private val container: LinearLayout, private val viewPager: ViewPager) :
    ViewPager.SimpleOnPageChangeListener() {
    private var pageCount = 0

    fun setPageCount(pageCount: Int) {
        this.pageCount = pageCount
    }

    fun show() {
        container.removeAllViews()
        for (i in 0 until pageCount) {
            val dot = View(context)
            val params = LinearLayout.LayoutParams(8.dp, 8.dp)
            params.setMargins(4.dp, 0, 4.dp, 0)
            container.addView(dot, params)
        }
        viewPager.removeOnPageChangeListener(this)
        viewPager.addOnPageChangeListener(this)
        onPageSelected(viewPager.currentItem)
    }

    override fun onPageSelected(position: Int) {
        if (pageCount == 0) return
        val current = position % pageCount
        for (i in 0 until container.childCount) {
            container.getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == current) Color.WHITE else Color.GRAY)
            }
            container.getChildAt(i).isSelected = i == current
        }
    }
}
