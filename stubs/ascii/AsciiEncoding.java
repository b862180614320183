// Stand-in for a zxing core internal (renamed copy), as the library branch of app/reminders/NotificationScheduler
// names it (Aztec / Data Matrix writer). The smallest declaration that compiles; the app never encodes a barcode.
package ascii;

import datamatrix.EncoderContext;

public final class AsciiEncoding implements datamatrix.Encoder {
    public final int kind;

    public AsciiEncoding(int kind) {
        this.kind = kind;
    }

    @Override
    public void encode(EncoderContext context) {
        throw new UnsupportedOperationException("Data Matrix encoding is not part of this app");
    }
}
