// Stand-in for a renamed library internal (the worker whose step a task source waits for), as the
// library half of app/ui3/DelayedResultListener names it. The smallest declaration that compiles.
package app.work;

public class BackgroundWorker {
}
