// Stand-in for an obfuscated androidx internal (a map made on API 24 and later), as a library branch of
// app/migration/ProgressSync names it. The smallest declaration that compiles.
package I;

public final class l_2 extends java.util.HashMap<Object, Object> {
}
