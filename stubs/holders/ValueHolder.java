// Stand-in for a library value holder, as a library branch of app/speech/TtsManager names it. The smallest
// declaration that compiles.
package holders;

public class ValueHolder {
    public Object value;
}
