// Stand-in for an obfuscated Cloud Firestore internal (a limbo resolution: a its document key, b whether the
// document was received), as a library branch of app/migration/ProgressSync names it.
package K6;

public class B_2 {
    public Object a;
    public boolean b;
}
