// Stand-in for an obfuscated FirebaseUI internal (a signed-in user's record; a is the provider id), as a library
// branch of app/main/UsageTracker names it.
package d3;

public class e_2 {
    public String a;
}
