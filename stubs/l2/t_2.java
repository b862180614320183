// Stand-in for an obfuscated Glide internal (a model loader), as a library branch of app/migration/ProgressSync
// names it. The smallest declaration that compiles.
package l2;

public interface t_2 {
}
