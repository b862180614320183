// Stand-in for an obfuscated androidx fragment internal (the fragment manager's menu provider: a its manager), as a
// library branch of app/migration/ProgressSync names it. The smallest declaration that compiles.
package t0;

public class B_2 {
    public K_2 a;
}
