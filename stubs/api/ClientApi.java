// Stand-in for the Credentials API Auth.CREDENTIALS_API named by the library part of app/util/compat/ActionBarBase.kt.
package api;

public final class ClientApi {
    public static final ClientApi DEFAULT = new ClientApi();
}
