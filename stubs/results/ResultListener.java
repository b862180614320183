// Stand-in for a library callback interface that app/speech/TtsManager and app/reminders/NotificationScheduler
// implement in library branches; nothing calls through it. The smallest declaration that compiles.
package results;

public interface ResultListener {
}
