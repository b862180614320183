// Stand-in for an obfuscated Cloud Firestore internal (the local store), as a library branch of app/tasks/DispatchTask names it.
package local;

import android.util.SparseArray;

import auth.UserInfo;
import collection.KeySet;
import keys.AdHolder;
import model.DocumentKey;
import queue.MutationQueue;

public class LocalStore {
    public MutationQueue mutationQueue;
    public Persistence persistence;
    public TargetCache targetCache;
    public AdHolder holder;
    public SparseArray<TargetData> targetData = new SparseArray<>();
    public TargetSaver targetSaver;

    public void switchUser(UserInfo user) {
    }

    /**
     * This stub always returns false, so callers never persist a target, while Firestore's local
     * store does persist a target in some cases.
     */
    public static boolean shouldPersist(TargetData oldData, TargetData newData, Object change) {
        return false;
    }

    public static class Persistence {
        public void runTask(String name, Runnable task) {
        }

        public References references() {
            return new References();
        }
    }

    public static class References {
        public void onRemoved(DocumentKey key) {
        }
    }

    public static class TargetCache {
        public Object lookup(KeySet keys) {
            return null;
        }
    }

    public static class TargetSaver {
        public void save(TargetData data) {
        }
    }
}
