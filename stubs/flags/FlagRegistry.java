// Stand-in for a play-services-measurement flag registry that the library branch of
// app/reminders/NotificationScheduler touches before reading a flag. The smallest declaration that compiles.
package flags;

public final class FlagRegistry {
    public static final Object flags = new Object();

    private FlagRegistry() {
    }
}
