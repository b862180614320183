// Stand-in for an obfuscated Cloud Firestore internal (the sync engine's state: g limbo entries by target id, d the
// queries by target id, c the query views), as a library branch of app/migration/ProgressSync names it.
package K6;

import java.util.HashMap;

public class C_2 {
    public final HashMap<Integer, B_2> g = new HashMap<>();
    public final HashMap<Integer, java.util.List<x_2>> d = new HashMap<>();
    public final HashMap<x_2, z_2> c = new HashMap<>();
}
