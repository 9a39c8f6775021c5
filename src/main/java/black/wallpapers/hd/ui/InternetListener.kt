package black.wallpapers.hd.ui

/**
 * A screen that shows its content only while a connection is there, and view_no_internet otherwise.
 */
interface InternetListener {
    fun checkInternet()
}
