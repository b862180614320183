// Stand-in for an obfuscated Cloud Firestore internal (a query view; c.e are the documents it has in sync), as a
// library branch of app/migration/ProgressSync names it.
package K6;

public class z_2 {
    public View c;

    public static class View {
        public z6.c_2 e;
    }
}
