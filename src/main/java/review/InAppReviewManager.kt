package review

import android.app.Activity
import app.main.UsageTracker
import services.ServiceClient

/**
 * The main screen's in-app review: the usage store that holds the pending request and the Play
 * review client that shows it.
 */
class InAppReviewManager(activity: Activity) {
    @JvmField
    val sessionManager: UsageTracker = UsageTracker.getInstance(activity)
    @JvmField
    val reviewClient: ServiceClient = ServiceClient(activity)
}
