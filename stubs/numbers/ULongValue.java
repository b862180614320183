// Stand-in for kotlin.ULong named by the library part of app/util/compat/ActionBarBase.kt.
package numbers;

public final class ULongValue {
    public final long data;

    public ULongValue(long data) {
        this.data = data;
    }
}
