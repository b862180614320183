// Stand-in for an obfuscated WorkManager internal, as a library branch of app/tasks/DispatchTask names it.
package keys;

public class WorkId {
}
