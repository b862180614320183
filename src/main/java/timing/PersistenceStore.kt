package timing

import java.util.Calendar

/**
 * Reads reminder times out of the weekly grid of the settings: one row per day, Sunday first, and
 * one flag per equal share of the day (12 flags: 0:00, 2:00 … 22:00). A reminder falls at the
 * start of a chosen share.
 */
object PersistenceStore {

    // A week and a day: every chosen slot comes round within it.
    private const val SEARCH_HOURS = 8 * 24

    /** The first chosen slot after [now]; Long.MAX_VALUE (never) when no slot is chosen. */
    @JvmStatic
    fun nextDailyTime(times: List<List<Boolean>>, now: Long): Long = firstSlotFrom(times, now + 1)

    /** The first chosen slot at or after [from]; Long.MAX_VALUE (never) when no slot is chosen. */
    @JvmStatic
    fun nextHourlyTime(times: List<List<Boolean>>, from: Long): Long = firstSlotFrom(times, from)

    /** The last chosen slot before [before], within the week before it; 0 when there is none. */
    @JvmStatic
    fun lastTimeBefore(times: List<List<Boolean>>, before: Calendar): Long {
        val cal = startOfHour(before.timeInMillis)
        for (i in 0 until SEARCH_HOURS) {
            if (cal.timeInMillis < before.timeInMillis && isChosen(times, cal)) return cal.timeInMillis
            cal.add(Calendar.HOUR_OF_DAY, -1)
        }
        return 0L
    }

    /** The same number for every moment of one local day. */
    @JvmStatic
    fun dayKey(timeMillis: Long): Int {
        val cal = Calendar.getInstance()
        cal.timeInMillis = timeMillis
        return cal.get(Calendar.YEAR) * 1000 + cal.get(Calendar.DAY_OF_YEAR)
    }

    private fun firstSlotFrom(times: List<List<Boolean>>, from: Long): Long {
        val cal = startOfHour(from)
        for (i in 0..SEARCH_HOURS) {
            if (cal.timeInMillis >= from && isChosen(times, cal)) return cal.timeInMillis
            cal.add(Calendar.HOUR_OF_DAY, 1)
        }
        return Long.MAX_VALUE
    }

    private fun isChosen(times: List<List<Boolean>>, cal: Calendar): Boolean {
        val row = times.getOrNull(cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) ?: return false
        if (row.isEmpty()) return false
        val hoursPerSlot = 24 / row.size
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        return hour % hoursPerSlot == 0 && row.getOrNull(hour / hoursPerSlot) == true
    }

    private fun startOfHour(timeMillis: Long): Calendar {
        val cal = Calendar.getInstance()
        cal.timeInMillis = timeMillis
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        return cal
    }
}
