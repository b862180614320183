// Stand-in for the Credentials API client callback (kind 24) named by the library part of app/util/compat/ActionBarBase.kt.
package callbacks;

public final class ClientCallback {
    public final int kind;

    public ClientCallback(int kind) {
        this.kind = kind;
    }
}
