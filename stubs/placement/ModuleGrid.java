// Stand-in for a zxing core internal (renamed copy), as the library branch of app/reminders/NotificationScheduler
// names it (Aztec / Data Matrix writer). The smallest declaration that compiles; the app never encodes a barcode.
package placement;

public final class ModuleGrid {
    public final String codewords;
    public final int columnCount;
    public final int rowCount;
    public final Object data;

    public ModuleGrid(String codewords, int columnCount, int rowCount) {
        this.codewords = codewords;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.data = new byte[columnCount * rowCount];
    }

    public void placeModule(int row, int col, int pos, int bit) {
        throw new UnsupportedOperationException("Data Matrix encoding is not part of this app");
    }

    public void placeUtah(int row, int col, int pos) {
        throw new UnsupportedOperationException("Data Matrix encoding is not part of this app");
    }
}
