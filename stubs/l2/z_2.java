// Stand-in for an obfuscated Glide internal (the model loader registry handed to a factory), as a library branch of
// app/migration/ProgressSync names it. The smallest declaration that compiles.
package l2;

public final class z_2 {
}
