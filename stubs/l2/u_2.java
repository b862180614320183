// Stand-in for an obfuscated Glide internal (a model loader factory: k builds a loader), which a library branch of
// app/migration/ProgressSync implements. The smallest declaration that compiles.
package l2;

public interface u_2 {
    t_2 k(z_2 loaderArgs);
}
