// Stand-in for an obfuscated Cloud Firestore internal (the local store: its targets by id, the references per
// target, its persistence and the target ids by target), as a library branch of app/ui2/DeferredUpdate names it.
// The smallest declaration that compiles.
package M6;

import android.util.SparseArray;

import java.util.Map;

public abstract class g_2 {
    public SparseArray<F_2> j_2;
    public References h;
    public x_2 a_3;
    public Map<Object, Integer> k;

    public abstract static class References {
        public abstract z6.c_2 E(int targetId);
    }
}
