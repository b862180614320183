// Stand-in for an obfuscated appcompat internal (the menu item hover listener: n on enter, e on exit), which a
// library branch of app/migration/ProgressSync implements. The smallest declaration that compiles.
package o;

public interface C0_2 {
    void e(n.k_2 menu, n.m_2 item);

    void n(n.k_2 menu, n.m_2 item);
}
