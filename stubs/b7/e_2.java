// Stand-in for an obfuscated Dagger internal (a component's module registry), as a library branch of
// app/migration/ProgressSync names it. The smallest declaration that compiles.
package b7;

public class e_2 {
}
