// Stand-in for an obfuscated Dagger internal (a provider built from three others, of a given binding), as a library
// branch of app/migration/ProgressSync names it. The smallest declaration that compiles.
package Z6;

public final class b_2 implements X6.b_2 {
    public final X6.b_2 first, second;
    public final b7.f_2 third;
    public final int binding;

    public b_2(X6.b_2 first, X6.b_2 second, b7.f_2 third, int binding) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.binding = binding;
    }
}
