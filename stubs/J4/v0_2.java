// Stand-in for an obfuscated appcompat internal (the delayed submenu hover action of a cascading menu), as a
// library branch of app/migration/ProgressSync names it. The smallest declaration that compiles.
package J4;

public final class v0_2 implements Runnable {
    public final Object owner, entry, item, menu;
    public final int kind;
    public final boolean flag;

    public v0_2(Object owner, Object entry, Object item, Object menu, int kind, boolean flag) {
        this.owner = owner;
        this.entry = entry;
        this.item = item;
        this.menu = menu;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void run() {
    }
}
