// Stand-in for an obfuscated executor internal, as a library branch of app/tasks/DispatchTask names it.
package work;

import java.util.concurrent.Semaphore;

public class ReleasingTask {
    public Semaphore semaphore = new Semaphore(1);
}
