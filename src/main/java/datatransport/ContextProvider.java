/*
 * Builds data-transport objects on demand, with kind choosing what get() returns. Kinds 0 to 2
 * expect source to be another ContextProvider whose own source is a Context. Any other kind
 * returns source unchanged, so an instance of such a kind that wraps the Context acts as the root
 * the others unwrap.
 */
package datatransport;

import android.content.Context;

import app.main.ProviderFactory;
import common.MonotonicClock;

import backends.EventStoreImpl;

import providers.Provider2;

public final class ContextProvider implements Provider2 {

    public final int kind;
    public final Object source;

    public ContextProvider(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                String packageName = ((Context) ((ContextProvider) source).source).getPackageName();
                //noinspection ConstantConditions
                if (packageName == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return packageName;
            // No result is cached, so each get() for kinds 1 and 2 builds a fresh object.
            case 1:
                Context context = (Context) ((ContextProvider) source).source;
                int activity = (Integer.valueOf(DatabaseHelper.activity));
                return new DatabaseHelper(context, "com.google.android.datatransport.events", activity);
            case 2:
                return new EventStoreImpl((Context) ((ContextProvider) source).source, new ProviderFactory(2), new MonotonicClock(2));
            default:
                return source;
        }
    }
}
