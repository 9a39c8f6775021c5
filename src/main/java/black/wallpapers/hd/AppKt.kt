/*
 * Non-null view of App.prefs, read once on first access.
 */
@file:JvmName("AppKt")

package black.wallpapers.hd

val prefs by lazy {
    App.prefs ?: throw NullPointerException()
}
