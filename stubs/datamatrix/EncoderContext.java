// Stand-in for a zxing core internal (renamed copy), as the library branch of app/reminders/NotificationScheduler
// names it (Aztec / Data Matrix writer). The smallest declaration that compiles; the app never encodes a barcode.
package datamatrix;

public final class EncoderContext {
    public final String message;
    public final StringBuilder codewords;
    public SymbolShapeHint shape;
    public SymbolInfo symbolInfo;
    public int pos;
    public int newEncoding = -1;
    public int skipAtEnd;

    public EncoderContext(String message) {
        this.message = message;
        this.codewords = new StringBuilder(message.length());
    }

    public void writeCodeword(char codeword) {
        codewords.append(codeword);
    }

    public boolean hasMoreCharacters() {
        return pos < message.length() - skipAtEnd;
    }

    public void updateSymbolInfo(int length) {
        throw new UnsupportedOperationException("Data Matrix encoding is not part of this app");
    }
}
