// Stand-in for an obfuscated WorkManager internal, as a library branch of app/tasks/DispatchTask names it.
package execution;

import keys.WorkId;

public interface ExecutionListener {
    void onExecuted(WorkId id, boolean needsReschedule);
}
