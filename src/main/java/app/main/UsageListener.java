/*
 * Contract for receiving usage updates and named trigger events.
 */
package app.main;

public interface UsageListener {
    void onUpdate();
    void onTrigger(String trigger);
}
