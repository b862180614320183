package app.quiz

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.main.AppRepository2
import app.model.Item
import app.model.ItemMapper
import app.session.Session
import app.practice.WordGroup
import app.practice.WordPeriod
import app.store.LessonDatabase
import app.util.ProgressTracker
import stats.StatsData
import java.util.Calendar

/**
 * Every ProgressTracker write goes straight to the lesson database.
 */
open class LessonViewModel(application: Application) :
    AndroidViewModel(application), ProgressTracker {

    @JvmField
    val repository: AppRepository2 = AppRepository2.getInstance(application)
    @JvmField
    val selectedVerb: LiveData<Item?> = repository.selectedSession
    @JvmField
    val dayFilter: MutableLiveData<WordPeriod> =
        MutableLiveData<WordPeriod>(WordPeriod.TODAY)
    @JvmField
    val modeFilter: MutableLiveData<WordGroup> =
        MutableLiveData<WordGroup>(WordGroup.SHOW_ALL)
    @JvmField
    val combined: LiveData<Item?>
    /**
     * The verb ids of each word group, keyed by the WordGroup's name, as the Learn tab and the
     * practice options read them (WordPeriod.getWords); loadWordLists() reads them again.
     */
    @JvmField
    val selection: MutableLiveData<HashMap<String, ArrayList<Int>>> = MutableLiveData()
    /** The Learn tab's stats card, counted by loadWordLists() from the same progress rows. */
    @JvmField
    val statsData: MutableLiveData<StatsData> = MutableLiveData()

    init {
        val itemMapper = ItemMapper(this, 7)
        // Re-targets to the LiveData produced for each new mode value
        combined = modeFilter.switchMap(itemMapper)
        loadWordLists()
    }

    /**
     * Sorts the verbs by their progress rows: left out of the lessons (SKIPPED_WORDS), never
     * started (NEW_LESSON), or started: due again (REPEAT_LESSON), mastered or still learning, and
     * by the day of their first success (today, yesterday, the last seven days); every verb is in
     * SHOW_ALL and in the group of its level. The stats card gets the counts (all verbs, left out,
     * being learned, mastered) and, for each of the last seven days, the verbs learned and mastered
     * by its end.
     */
    fun loadWordLists() {
        val lists = HashMap<String, ArrayList<Int>>()
        for (group in WordGroup.values()) lists[group.name] = ArrayList()
        val day = Calendar.getInstance()
        day.set(Calendar.HOUR_OF_DAY, 0)
        day.set(Calendar.MINUTE, 0)
        day.set(Calendar.SECOND, 0)
        day.set(Calendar.MILLISECOND, 0)
        val today = day.timeInMillis
        day.add(Calendar.DAY_OF_YEAR, 1)
        val tomorrow = day.timeInMillis
        day.add(Calendar.DAY_OF_YEAR, -2)
        val yesterday = day.timeInMillis
        day.add(Calendar.DAY_OF_YEAR, -5)
        val weekAgo = day.timeInMillis
        val now = System.currentTimeMillis()
        val firsts = ArrayList<Long>()
        val mastered = ArrayList<Long>()
        (repository.dao as LessonDatabase).database.rawQuery(
            "SELECT w._id, p.is_learning, p.repeat_calc, p.first_repeat_date, p.next_repeat_date, p.mastered_date, w.level " +
                "FROM table_words w LEFT JOIN table_words_progress p ON p._id = w._id ORDER BY w._id", null
        ).use { c ->
            while (c.moveToNext()) {
                val id = c.getInt(0)
                // A verb without a progress row is still learning and not started.
                val learning = c.isNull(1) || c.getInt(1) != 0
                val level = LessonDatabase.readInt(c, 2)
                val first = LessonDatabase.readLong(c, 3)
                val groups = arrayListOf(WordGroup.SHOW_ALL)
                WordGroup.values().firstOrNull { it.name.equals(c.getString(6) ?: "", true) }?.let { groups.add(it) }
                if (first != 0L) firsts.add(first)
                if (LessonDatabase.readLong(c, 5) != 0L) mastered.add(LessonDatabase.readLong(c, 5))
                if (!learning) {
                    groups.add(WordGroup.SKIPPED_WORDS)
                } else if (level == 0) {
                    groups.add(WordGroup.NEW_LESSON)
                } else {
                    if (LessonDatabase.readLong(c, 4) <= now) groups.add(WordGroup.REPEAT_LESSON)
                    groups.add(if (LessonDatabase.readLong(c, 5) != 0L) WordGroup.MASTERED_WORDS else WordGroup.LEARNED_WORDS)
                    if (first in today until tomorrow) {
                        groups.add(WordGroup.TODAY_WORDS)
                        groups.add(WordGroup.TODAY_NEW_WORDS)
                    }
                    if (first in yesterday until today) groups.add(WordGroup.YESTERDAY_WORDS)
                    if (first in weekAgo until tomorrow) groups.add(WordGroup.LAST_7_DAYS)
                }
                for (group in groups) lists[group.name]!!.add(id)
            }
        }
        selection.value = lists
        val learnedByDay = ArrayList<Float>()
        val masteredByDay = ArrayList<Float>()
        for (daysAgo in 6 downTo 0) {
            val end = tomorrow - daysAgo * 86_400_000L
            learnedByDay.add(firsts.count { it < end }.toFloat())
            masteredByDay.add(mastered.count { it < end }.toFloat())
        }
        statsData.value = StatsData(lists[WordGroup.SHOW_ALL.name]!!.size, lists[WordGroup.SKIPPED_WORDS.name]!!.size,
            lists[WordGroup.LEARNED_WORDS.name]!!.size, lists[WordGroup.MASTERED_WORDS.name]!!.size, learnedByDay, masteredByDay)
    }

    /**
     * Stores whether the verb is done with (known): a known verb leaves the lessons.
     */
    final override fun setStatus(itemId: Int, isSuccess: Boolean) {
        (repository.dao as LessonDatabase).setFlag(itemId, !isSuccess)
    }

    final override fun getSession(): Session {
        return this.repository.getSession(-1)
    }

    /**
     * Always null; callers must cope with no period filter from this class.
     */
    final override fun getFilter(): LiveData<WordPeriod>? {
        return null
    }

    final override fun getItem(itemId: Int): Item {
        return (this.repository.dao as LessonDatabase).getItem(itemId)
    }

    final override fun recordProgress(itemId: Int, questionType: Int, t1: Long, t2: Long, t3: Long) {
        (repository.dao as LessonDatabase).saveTimings(itemId, questionType, t1, t2, t3)
    }
}
