/*
 * Keeps a session counter under the USER_SESSION key, in a preferences file of the same name. That
 * file is separate from the package-named file held in the prefs field.
 */
package black.wallpapers.hd.data

import android.content.Context
import android.content.SharedPreferences

class Prefs(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    fun clear() {
        // Empties only the package-named file, so the session counter survives.
        prefs.edit().clear().apply()
    }

    fun increaseUserSession(context: Context) {
        val prefs: SharedPreferences = context.getSharedPreferences(USER_SESSION, Context.MODE_PRIVATE)
        var counter: Int = prefs.getInt(USER_SESSION, 0)
        prefs.edit().putInt(USER_SESSION, ++counter).apply()
    }

    fun decreaseUserSession(context: Context) {
        val prefs: SharedPreferences = context.getSharedPreferences(USER_SESSION, Context.MODE_PRIVATE)
        var counter: Int = prefs.getInt(USER_SESSION, 0)
        // There is no lower bound, so a counter of 0 becomes -1.
        prefs.edit().putInt(USER_SESSION, --counter).apply()
    }

    fun clearSessionCounter(context: Context) {
        context.getSharedPreferences(USER_SESSION, Context.MODE_PRIVATE).edit().putInt(
            USER_SESSION, 0).apply()
    }

    fun getUserSession(context: Context): Int {
        return context.getSharedPreferences(USER_SESSION, Context.MODE_PRIVATE).getInt(USER_SESSION, 0)
    }
}
