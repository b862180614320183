// Stand-in for a library flag setter interface that app/reminders/NotificationScheduler implements in its library
// branch (sets toggles.FlagHolder.flag). The smallest declaration that compiles.
package handlers;

public interface AlarmHandler {
    void setFlag(boolean value);
}
