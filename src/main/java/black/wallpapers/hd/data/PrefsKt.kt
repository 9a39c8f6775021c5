/*
 * Preference key names; USER_SESSION also names the counter's file.
 */
@file:JvmName("PrefsKt")

package black.wallpapers.hd.data

const val USER_SESSION: String = "USER_SESSION"

const val TOKEN = "token"

const val LOCATION_PERMISSION_ASKED = "LOCATION_PERMISSION_ASKED"
