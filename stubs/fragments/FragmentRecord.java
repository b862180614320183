// Stand-in for an obfuscated androidx fragment internal (a launched request), as a library branch of app/support2/CallbackHolder names it.
package fragments;

public class FragmentRecord {
    public String who;
    public int requestCode;
}
