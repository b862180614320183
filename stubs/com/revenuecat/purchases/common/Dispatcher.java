// Stand-in for RevenueCat's internal Dispatcher (a: runs a command for the dispatcher), as a library branch of
// app/tasks/DispatchTask names it.
package com.revenuecat.purchases.common;

public class Dispatcher {
    public static void a(Runnable command, Dispatcher dispatcher) {
        command.run();
    }
}
