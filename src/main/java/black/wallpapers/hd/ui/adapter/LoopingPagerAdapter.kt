package black.wallpapers.hd.ui.adapter

/**
 * A pager adapter whose count runs past its pages so that the pager loops; getRealCount is the
 * number of distinct pages.
 */
interface LoopingPagerAdapter {
    fun getRealCount(): Int
}
