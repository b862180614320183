// Stand-in for an obfuscated DataStore internal (a preference pair), as a library branch of app/tasks/DispatchTask
// names it.
package app.tasks;

public class PreferenceStore {
    public Object key;
    public Object value;
}
