// Stand-in for an obfuscated androidx fragment internal (a launched intent sender: a the fragment's id, b the request
// code), as a library branch of app/migration/ProgressSync names it. The smallest declaration that compiles.
package t0;

public class G_2 {
    public String a;
    public int b;
}
