// Stand-in for an obfuscated Dagger internal (the double-check provider: a wraps a provider once), as a library
// branch of app/migration/ProgressSync names it.
package X6;

public final class a_2 implements b_2 {
    public final b_2 delegate;

    private a_2(b_2 delegate) {
        this.delegate = delegate;
    }

    public static b_2 a(b_2 provider) {
        return provider instanceof a_2 ? provider : new a_2(provider);
    }
}
