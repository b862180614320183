/*
 * Counts app starts in "RatingPrefs". The first getInstance of a process reads "app_starts", adds
 * one and stores the new total. Later calls return the same instance without counting again.
 */
package rating

import android.content.Context
import android.content.SharedPreferences

/**
 * Counts the starts of the app: the first getInstance of a process counts one start.
 */
class AppStarts private constructor(context: Context) {
    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences("RatingPrefs", Context.MODE_PRIVATE)
    @JvmField
    val count: Int = prefs.getInt("app_starts", 0) + 1

    /**
     * count already holds the new total (a stored 4 gives 5), and apply writes it in the
     * background.
     */
    init {
        prefs.edit().putInt("app_starts", count).apply()
    }

    companion object {
        @JvmField
        var instance: AppStarts? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): AppStarts {
            if (instance == null) {
                instance = AppStarts(context.applicationContext)
            }
            return instance!!
        }
    }
}
