package managers

/**
 * The one registry of the main screen's popups, created on the first resume.
 */
class PopupRegistry(@JvmField val kind: Int) {
    companion object {
        @JvmField
        var instance: PopupRegistry? = null
    }
}
