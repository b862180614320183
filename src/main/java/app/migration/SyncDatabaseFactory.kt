/*
 * Builds SQLite open helpers and also listens for the result of a Play Services task. create
 * rebuilds the given configuration with this object's context and passes it to the framework
 * factory. When the task succeeds, the write time is stored in UserInfo and saved, then a toast is
 * shown. When it fails, only an error toast is shown.
 */
package app.migration

import android.content.Context
import android.widget.Toast
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import java.util.Calendar
import user.UserInfo

class SyncDatabaseFactory(val context: Context) : OnSuccessListener<Void>, OnFailureListener, SupportSQLiteOpenHelper.Factory {
    override fun create(config: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val mCallback = config.callback
        val name = config.name
        // A null or empty name is rejected before any helper is built.
        if (name == null || name.isEmpty()) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        // The caller's context is replaced by this factory's context, and the two true flags
        // request the no-backup directory and allow data loss on recovery.
        return FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration(context, name, mCallback, true, true))
    }

    override fun onFailure(exception: Exception) {
        Toast.makeText(context, "SyncError writing document", Toast.LENGTH_SHORT).show()
    }

    override fun onSuccess(result: Void?) {
        // The value is epoch milliseconds, read at the moment the task succeeds.
        val timeInMillis: Long = Calendar.getInstance().timeInMillis
        UserInfo.instance.values.put("lastFirestoreWrite", timeInMillis)
        UserInfo.save(context)
        Toast.makeText(context, "Progress data has been successfully written!", Toast.LENGTH_SHORT).show()
    }
}
