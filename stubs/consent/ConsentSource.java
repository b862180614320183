// Stand-in for the measurement SDK's consent source enum (with the one-character code of its string form), as a
// library branch of app/speech/TtsManager names it. The smallest declaration that compiles.
package consent;

public enum ConsentSource {
    UNSET('0'),
    INITIALIZATION('1'),
    API('2'),
    TCF('3'),
    MANIFEST('4');

    public final char code;

    ConsentSource(char code) {
        this.code = code;
    }
}
