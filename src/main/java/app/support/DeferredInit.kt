/*
 * Runs one of several unrelated deferred actions, chosen by the integer id given at construction
 * and applied to target when invoke is called. Callers such as GridRenderer wrap an instance in a
 * Lazy, so the work runs only when the value is first needed. Each branch casts target to the type
 * it expects, so pairing an id with the wrong target fails with ClassCastException at invoke time.
 */
package app.support

import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.DashPathEffect
import android.graphics.Paint
import androidx.lifecycle.N_2
import androidx.lifecycle.a0_2
import app.chart.LineChartRenderer
import app.descriptor.ArrayWrapper
import app.files.FileProvider
import app.holder.ActivityHolder
import app.host.HostTask
import app.host.HostView
import app.sqlite2.AppOpenHelper
import app.sqlite2.ConnectionParams
import app.state.Resettable
import app.store.FileRegistry
import app.text.extensionOf
import app.value.ValueSupplier
import com.db.williamchart.view.LineChartView
import java.io.File
import kotlin.jvm.internal.Lambda

/**
 * A [Function0] whose work is selected by [id] and applied to [target].
 */
class DeferredInit(val target: Any?, val id: Int) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Ids 0 through 8 select a branch, and any other id falls through to the HostView branch.
     */
    override fun invoke(): Any? = when (id) {
        0 -> Paint().apply {
            color = (target as GridRenderer).gridColor
            strokeWidth = target.strokeWidth
            if (target.dashStyle != 1) {
                // A dashStyle of 1 gives a solid line with no path effect, 2 gives dash and gap of
                // 10 each, and any other value, for example 3, gives 5 and 5.
                val v: Float = if (target.dashStyle == 2) 10.0f else 5.0f
                pathEffect = DashPathEffect(floatArrayOf(v, v), 0.0f)
            }
        }
        1 -> run {
            val chartView = (target as LineChartRenderer).chartView
            (chartView as LineChartView).postInvalidate()
        }
        2 -> (target as ValueSupplier).get()
        3 -> run {
            val params = (target as ConnectionParams)
            val n: String? = params.name
            val c: Context = params.context
            val oh: SQLiteOpenHelper =
                if (n != null && params.noBackup)
                    // With a name and noBackup set, the database goes under noBackupFilesDir by
                    // absolute path. Otherwise the name is passed unchanged, including null.
                    AppOpenHelper(c, File(c.noBackupFilesDir, n).absolutePath, ActivityHolder(6), params.callback, params.lenient)
                else
                    AppOpenHelper(c, n, ActivityHolder(6), params.callback, params.lenient)
            // The WAL setting is applied before the helper is returned, so callers receive it
            // already configured.
            oh.setWriteAheadLoggingEnabled(params.writeAhead)
            oh
        }
        4 -> N_2.e(target as a0_2)
        5 -> ArrayWrapper(target as Array<Any?>)
        6 -> run {
            val file = target as File
            // Holding FileRegistry.lock keeps this removal from interleaving with other code that
            // touches activePaths under the same lock.
            synchronized(FileRegistry.lock) { FileRegistry.activePaths.remove(file.absolutePath) }
            Unit
        }
        7 -> run {
            (target as Resettable).reset()
            Unit
        }
        8 -> run {
            val f = (target as FileProvider).invoke() as File
            val e = f.name.extensionOf("")
            // A file with any other extension throws IllegalStateException before its absolute
            // form is returned.
            if (!(e == "preferences_pb"))
                throw IllegalStateException("File extension for file: $f does " +
                        "not match required extension for Preferences file: preferences_pb")
            f.absoluteFile
        }
        else -> run {
            target as HostView
            target.post(HostTask(target, 3))
            Unit
        }
    }
}
