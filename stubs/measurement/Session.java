// Stand-in for an obfuscated Firebase measurement internal (a measurement service session), as a library branch of app/support2/CallbackHolder names it.
package measurement;

public class Session {
    public Object owner;
}
