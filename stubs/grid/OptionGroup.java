// Stand-in for a zxing core internal (renamed copy), as the library branch of app/reminders/NotificationScheduler
// names it (Aztec / Data Matrix writer). The smallest declaration that compiles; the app never encodes a barcode.
package grid;

public final class OptionGroup {
    public final int width;
    public final int height;
    private final byte[] cells;

    public OptionGroup(int width, int height, int kind) {
        this.width = width;
        this.height = height;
        this.cells = new byte[width * height];
    }

    public void setCell(int x, int y, boolean on) {
        cells[y * width + x] = (byte) (on ? 1 : 0);
    }

    public byte cellAt(int x, int y) {
        return cells[y * width + x];
    }
}
