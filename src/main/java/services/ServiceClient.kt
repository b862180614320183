package services

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Holds the Play in-app review client of an activity, and the review info fetched ahead at start.
 */
class ServiceClient(activity: Activity) {
    @JvmField
    val client: Any = ReviewManagerFactory.create(activity)
    @JvmField
    var reviewInfo: ReviewInfo? = null
}
