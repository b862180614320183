// Stand-in for an obfuscated library internal (a counter callback: a() counts one), which a library branch of
// app/migration/ProgressSync implements. The smallest declaration that compiles.
package V4;

public interface b_2 {
    void a();
}
