// Stand-in for a zxing core internal (renamed copy), as the library branch of app/reminders/NotificationScheduler
// names it (Aztec / Data Matrix writer). The smallest declaration that compiles; the app never encodes a barcode.
package aztec;

public abstract class State {
    public static final State INITIAL_STATE = null;

    public int mode;
    public int binaryShiftByteCount;
    public Token token;

    public abstract State endBinaryShift(int index);

    public abstract State latchAndAppend(int mode, int value);

    public abstract State shiftAndAppend(int mode, int value);

    public abstract State addBinaryShiftChar(int index);
}
