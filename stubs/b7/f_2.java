// Stand-in for an obfuscated Dagger internal (a provider of one binding of a module registry), as a library branch
// of app/migration/ProgressSync names it. The smallest declaration that compiles.
package b7;

public final class f_2 implements X6.b_2 {
    public final e_2 registry;
    public final int binding;

    public f_2(e_2 registry, int binding) {
        this.registry = registry;
        this.binding = binding;
    }
}
