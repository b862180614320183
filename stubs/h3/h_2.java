// Stand-in for an obfuscated FirebaseUI internal (an e-mail sign-in fragment; n0 is its host screen), as a library
// branch of app/dialog/MultiClickListener2 names it.
package h3;

public class h_2 {
    public Object n0;
}
