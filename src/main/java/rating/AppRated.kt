/*
 * Reads the "app_rated" flag from "RatingPrefs" once per instance, at construction. A later write
 * to that key is not seen until a new instance is made.
 */
package rating

import android.content.Context
import android.content.SharedPreferences

/**
 * Whether the user has rated the app, as stored.
 */
class AppRated private constructor(context: Context) {
    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences("RatingPrefs", Context.MODE_PRIVATE)
    @JvmField
    val rated: Boolean = prefs.getBoolean("app_rated", false)

    companion object {
        @JvmField
        var instance: AppRated? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): AppRated {
            if (instance == null) {
                // The application context keeps the singleton from holding an activity.
                instance = AppRated(context.applicationContext)
            }
            return instance!!
        }
    }
}
