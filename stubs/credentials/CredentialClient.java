// Stand-in for the Credentials API CredentialsClient named by the library part of app/util/compat/ActionBarBase.kt (sign-in is a local stand-in here).
package credentials;

import android.content.Context;

public class CredentialClient {
    public final Context context;
    public final CredentialOptions options;

    public CredentialClient(Context context, Object api, CredentialOptions options, Object callback) {
        this.context = context;
        this.options = options;
    }

    public CredentialClient(Context context, CredentialOptions options) {
        this(context, null, options, null);
    }
}
