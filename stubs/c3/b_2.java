// Stand-in for an obfuscated FirebaseUI internal (a provider configuration; a is the provider id), as library
// branches of the app's merged classes name it.
package c3;

public class b_2 {
    public String a;
}
