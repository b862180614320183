// Stand-in for a zxing core internal (renamed copy), as the library branch of app/reminders/NotificationScheduler
// names it (Aztec / Data Matrix writer). The smallest declaration that compiles; the app never encodes a barcode.
package common;

public final class BitMatrix {
    public final int width;
    public final int height;
    public final int[] bits;

    public BitMatrix(int width, int height) {
        this.width = width;
        this.height = height;
        this.bits = new int[(width + 31) / 32 * height];
    }

    public boolean get(int x, int y) {
        return (bits[y * ((width + 31) / 32) + x / 32] >>> (x & 31) & 1) != 0;
    }

    public void set(int x, int y) {
        bits[y * ((width + 31) / 32) + x / 32] |= 1 << (x & 31);
    }

    public void setRegion(int left, int top, int width, int height) {
        for (int y = top; y < top + height; y++) {
            for (int x = left; x < left + width; x++) {
                set(x, y);
            }
        }
    }
}
