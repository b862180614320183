// Stand-in for an obfuscated DataStore internal (a mutable preferences map), as a library branch of
// app/tasks/DispatchTask names it.
package app.tasks;

public interface PreferenceEditor {
    void put(Object key, Object value);
}
