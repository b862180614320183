// Stand-in for an obfuscated androidx activity internal (an activity result callback: f the result), which a library
// branch of app/migration/ProgressSync implements. The smallest declaration that compiles.
package f;

public interface b_2 {
    void f(Object result);
}
