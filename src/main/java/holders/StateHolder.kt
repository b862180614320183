package holders

/**
 * Three loose slots that a caller fills and the tasks it hands the holder to read back: the
 * follow-us banner keeps the preferences, the menu handler and its Random here; the consent
 * request keeps the consent information and the activity.
 */
class StateHolder {
    @JvmField
    var first: Any? = null
    @JvmField
    var second: Any? = null
    @JvmField
    var third: Any? = null
}
