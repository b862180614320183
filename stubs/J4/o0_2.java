// Stand-in for an obfuscated Play services internal (a client holding its logger f; l checks the logger), as a
// library branch of app/migration/ProgressSync names it. The smallest declaration that compiles.
package J4;

public class o0_2 {
    public U_2 f;

    public static void l(U_2 logger) {
        if (logger == null) {
            throw new IllegalStateException("No logger");
        }
    }
}
