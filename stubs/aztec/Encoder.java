// Stand-in for a zxing core internal (renamed copy), as the library branch of app/reminders/NotificationScheduler
// names it (Aztec / Data Matrix writer). The smallest declaration that compiles; the app never encodes a barcode.
package aztec;

import common.BitArray;
import common.BitMatrix;

public final class Encoder {
    public static final int[] WORD_SIZE = new int[33];

    private Encoder() {
    }

    public static BitArray stuffBits(BitArray bits, int wordSize) {
        throw new UnsupportedOperationException("Aztec encoding is not part of this app");
    }

    public static BitArray generateCheckWords(BitArray bits, int totalBits, int wordSize) {
        throw new UnsupportedOperationException("Aztec encoding is not part of this app");
    }

    public static void drawBullsEye(BitMatrix matrix, int center, int size) {
        throw new UnsupportedOperationException("Aztec encoding is not part of this app");
    }
}
