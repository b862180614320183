// Stand-in for a zxing core internal (renamed copy), as the library branch of app/reminders/NotificationScheduler
// names it (Aztec / Data Matrix writer). The smallest declaration that compiles; the app never encodes a barcode.
package datamatrix;

public final class ErrorCorrection {
    private ErrorCorrection() {
    }

    public static String a(int errorCodewords, String codewords) {
        throw new UnsupportedOperationException("Data Matrix encoding is not part of this app");
    }
}
