// Stand-in for an obfuscated Dagger internal (a provider), as a library branch of app/migration/ProgressSync names
// it. The smallest declaration that compiles.
package X6;

public interface b_2 {
}
