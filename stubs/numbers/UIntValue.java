// Stand-in for kotlin.UInt named by the library part of app/util/compat/ActionBarBase.kt.
package numbers;

public final class UIntValue {
    public final int data;

    public UIntValue(int data) {
        this.data = data;
    }
}
