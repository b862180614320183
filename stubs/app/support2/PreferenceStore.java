// Stand-in for an obfuscated library internal (a locked preferences file), as a library branch of app/support2/CallbackHolder names it.
package app.support2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PreferenceStore {
    public final Lock lock = new ReentrantLock();
    public SharedPreferences preferences;

    public static PreferenceStore from(Context context) {
        PreferenceStore store = new PreferenceStore();
        store.preferences = context.getSharedPreferences("PreferenceStore", Context.MODE_PRIVATE);
        return store;
    }

    public void load() {
    }

    public void cleanUp() {
    }
}
