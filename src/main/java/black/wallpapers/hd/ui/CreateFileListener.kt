package black.wallpapers.hd.ui

/**
 * A screen that writes its current image to a temporary file before handing it on.
 */
interface CreateFileListener {
    fun onCreateFileListener()
}
