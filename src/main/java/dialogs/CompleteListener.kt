package dialogs

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Kind 13: hands a finished task on to the callback given.
 */
class CompleteListener<T>(@JvmField val callback: OnCompleteListener<Any?>, @JvmField val kind: Int) :
    OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        @Suppress("UNCHECKED_CAST")
        callback.onComplete(task as Task<Any?>)
    }
}
