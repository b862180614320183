// Stand-in for a zxing core internal (renamed copy), as the library branch of app/reminders/NotificationScheduler
// names it (Aztec / Data Matrix writer). The smallest declaration that compiles; the app never encodes a barcode.
package sorting;

import java.util.Comparator;

public final class CountComparator implements Comparator<Object> {
    public final int kind;

    public CountComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        throw new UnsupportedOperationException("Aztec encoding is not part of this app");
    }
}
