// Stand-in for a zxing core internal (renamed copy), as the library branch of app/reminders/NotificationScheduler
// names it (Aztec / Data Matrix writer). The smallest declaration that compiles; the app never encodes a barcode.
package aztec;

import java.util.Collection;

public final class HighLevelEncoder {
    public static final int[][] CHAR_MAP = new int[5][256];
    public static final int[][] SHIFT_TABLE = new int[6][6];

    public final byte[] text;

    public HighLevelEncoder(byte[] text) {
        this.text = text;
    }

    public static Collection<State> simplifyStates(Iterable<State> states) {
        throw new UnsupportedOperationException("Aztec encoding is not part of this app");
    }
}
