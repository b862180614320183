// Stand-in for the Credentials API CredentialsOptions.Builder named by the library part of app/util/compat/ActionBarBase.kt.
package credentials;

import support.OptionsBuilder;

public final class CredentialOptionsBuilder extends OptionsBuilder {
    public final int kind;

    public CredentialOptionsBuilder(int kind) {
        this.kind = kind;
    }
}
