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

    init {
        val itemMapper = ItemMapper(this, 7)
        // Re-targets to the LiveData produced for each new mode value
        combined = modeFilter.switchMap(itemMapper)
    }

    /**
     * Stores whether the attempt at this lesson succeeded.
     */
    final override fun setStatus(itemId: Int, isSuccess: Boolean) {
        (repository.dao as LessonDatabase).markLessonCompleted(itemId, isSuccess)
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
