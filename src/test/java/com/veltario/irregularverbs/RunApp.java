package com.veltario.irregularverbs;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The README's start command: starts the app under Robolectric (its host here) as a user would, follows the screens it
 * opens, prints what each shows and, where Robolectric's native graphics load (Linux x86_64), saves a PNG of each to
 * target/screens. It is no test (surefire does not run AppWalk).
 */
public final class RunApp {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        String arch = System.getProperty("os.arch").equals("amd64") ? "x86_64" : System.getProperty("os.arch");
        boolean screens = RunApp.class.getClassLoader()
                .getResource("native/linux/" + arch + "/librobolectric-nativeruntime.so") != null;
        Result result = JUnitCore.runClasses(screens ? AppWalk.WithScreens.class : AppWalk.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric leaves its main-thread executor running; the exit code tells how the walk went.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
