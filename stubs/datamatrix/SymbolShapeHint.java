// Stand-in for a zxing core internal (renamed copy), as the library branch of app/reminders/NotificationScheduler
// names it (Aztec / Data Matrix writer). The smallest declaration that compiles; the app never encodes a barcode.
package datamatrix;

public enum SymbolShapeHint {
    FORCE_NONE, FORCE_SQUARE, FORCE_RECTANGLE
}
