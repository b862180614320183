// Stand-in for the Credentials API options builder base named by the library part of app/util/compat/ActionBarBase.kt.
package support;

public class OptionsBuilder {
    public boolean startNewTask;
}
