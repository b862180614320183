package app.reminders

import android.content.Context
import android.content.SharedPreferences
import kinds.Reminders

/**
 * The time each reminder alarm is set for, kept so that [NotificationScheduler.restoreAlarms] can
 * set it again after a reboot or a time change. 0 means no alarm of that type.
 */
class ReminderPrefs private constructor(private val prefs: SharedPreferences) {

    fun save(type: Int, timeMillis: Long) {
        prefs.edit().putLong(key(type), timeMillis).apply()
    }

    fun getTime(type: Int): Long = prefs.getLong(key(type), 0L)

    fun clear(type: Int) {
        prefs.edit().remove(key(type)).apply()
    }

    private fun key(type: Int) = "time_" + Reminders.alarmValue(type)

    companion object {
        @JvmStatic
        fun get(context: Context) =
            ReminderPrefs(context.getSharedPreferences("reminder_alarms", Context.MODE_PRIVATE))
    }
}
