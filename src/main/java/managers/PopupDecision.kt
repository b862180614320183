package managers

/**
 * What MainActivity.onResume decided about the premium offer: [shown] is true when an offer was
 * opened on this resume, which keeps the review request and the other-app dialog back.
 */
class PopupDecision(@JvmField val shown: Boolean) {
    companion object {
        @JvmStatic
        fun none(): PopupDecision = PopupDecision(false)
    }
}
