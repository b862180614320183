// Stand-in for a renamed library internal (the result a task source completes with), as the library
// half of app/ui3/DelayedResultListener names it. The smallest declaration that compiles.
package app.concurrent;

public class TaskResult {
}
