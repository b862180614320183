// Stand-in for the Credentials API CredentialsOptions named by the library part of app/util/compat/ActionBarBase.kt.
package credentials;

import support.OptionsBuilder;

public final class CredentialOptions {
    public final boolean startNewTask;

    public CredentialOptions(OptionsBuilder builder) {
        this.startNewTask = builder.startNewTask;
    }
}
