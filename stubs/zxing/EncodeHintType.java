// Stand-in for a zxing core internal (renamed copy), as the library branch of app/reminders/NotificationScheduler
// names it (Aztec / Data Matrix writer). The smallest declaration that compiles; the app never encodes a barcode.
package zxing;

public enum EncodeHintType {
    CHARACTER_SET, ERROR_CORRECTION, AZTEC_LAYERS, DATA_MATRIX_SHAPE, MIN_SIZE, MAX_SIZE
}
