// Stand-in for a zxing core internal (renamed copy), as the library branch of app/reminders/NotificationScheduler
// names it (Aztec / Data Matrix writer). The smallest declaration that compiles; the app never encodes a barcode.
package common;

import java.util.BitSet;

public final class BitArray {
    private final BitSet bits = new BitSet();
    private int size;

    public int getSize() {
        return size;
    }

    // Appends the lowest numBits bits of value, most significant first.
    public void appendBits(int value, int numBits) {
        for (int i = numBits - 1; i >= 0; i--) {
            bits.set(size++, (value >> i & 1) == 1);
        }
    }

    public boolean get(int index) {
        return bits.get(index);
    }
}
