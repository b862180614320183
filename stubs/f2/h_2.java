// Stand-in for an obfuscated Glide internal (the encoding options), as a library branch of
// app/migration/ProgressSync names it. The smallest declaration that compiles.
package f2;

public final class h_2 {
}
