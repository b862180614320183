package listeners

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import app.main.AnalyticsEvents
import app.main.UsageTracker
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import review.InAppReviewManager

/**
 * Kind 7: the review info arrived (or not) for a pending review request; the review flow is
 * launched with it (or with the info fetched at start), and the attempt day is stored so that
 * the next attempt waits 30 days. Kind 8: the flow has ended.
 */
class TaskCompleteListener<T>(
    @JvmField val reviewManager: InAppReviewManager,
    @JvmField val trigger: String?,
    @JvmField val activity: Activity,
    @JvmField val kind: Int
) : OnCompleteListener<T> {

    override fun onComplete(task: Task<T>) {
        val session = reviewManager.sessionManager
        val client = reviewManager.reviewClient
        if (kind != 7) {
            session.reviewInProgress = false
            return
        }
        val info = (if (task.isSuccessful) task.result else null) as ReviewInfo? ?: client.reviewInfo ?: return
        session.reviewInProgress = true
        (session.prefs as SharedPreferences).edit().putLong("inapp_review_last_attempt_day", UsageTracker.startOfToday()).apply()
        val bundle = Bundle()
        bundle.putString("trigger", trigger ?: "unknown")
        (session.analytics as AnalyticsEvents).firebaseAnalytics.logEvent("inapp_review_flow", bundle)
        (client.client as ReviewManager).launchReviewFlow(activity, info)
            .addOnCompleteListener(TaskCompleteListener(reviewManager, trigger, activity, 8))
    }
}
