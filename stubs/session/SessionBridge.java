// Stand-in for an obfuscated library base class taking an int (its arity), as the renamed copy
// app/crypto/params/DefaultParams names it. The smallest declaration that compiles.
package session;

public abstract class SessionBridge {
    public final int arity;

    public SessionBridge(int arity) {
        this.arity = arity;
    }
}
