// Stand-in for a zxing core internal (renamed copy), as the library branch of app/reminders/NotificationScheduler
// names it (Aztec / Data Matrix writer). The smallest declaration that compiles; the app never encodes a barcode.
package datamatrix;

public abstract class SymbolInfo {
    public int dataCapacity;
    public int errorCodewords;
    public int matrixWidth;
    public int matrixHeight;
    public int rsBlockError;

    public static SymbolInfo lookup(int dataCodewords, SymbolShapeHint shape) {
        throw new UnsupportedOperationException("Data Matrix encoding is not part of this app");
    }

    public abstract int getInterleavedBlockCount();

    public abstract int getDataLengthForInterleavedBlock(int index);

    public abstract int getHorizontalDataRegions();

    public abstract int getVerticalDataRegions();
}
