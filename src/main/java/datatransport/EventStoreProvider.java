/*
 * Builds event-store objects by kind, taking their inputs from other providers. Kind 0 asks
 * delegate, which must be a ContextProvider that yields a DatabaseHelper, and wraps the helper in
 * a PersistenceStore with the default config. Other kinds read the Context held by delegate and
 * pair it with the EventStoreImpl that sourceProvider yields.
 */
package datatransport;

import android.content.Context;

import app.main.ProviderFactory;
import common.MonotonicClock;

import suppliers.SupplierProvider;

import backends.EventStoreHelper;
import backends.EventStoreImpl;

import providers.Provider2;

public final class EventStoreProvider implements Provider2 {
    public final Provider2 delegate;
    public final SupplierProvider sourceProvider;
    public final int kind;

    public EventStoreProvider(Provider2 delegate, SupplierProvider sourceProvider, int kind) {
        this.kind = kind;
        this.delegate = delegate;
        this.sourceProvider = sourceProvider;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                Object databaseHelper = ((ContextProvider) delegate).get();
                return new PersistenceStore(new ProviderFactory(2), new MonotonicClock(2), EventStoreConfig.DEFAULT, (DatabaseHelper) databaseHelper, this.sourceProvider);
            default:
                Context context = (Context) ((ContextProvider) delegate).source;
                // sourceProvider must really be a ContextProvider here, or the cast throws
                // ClassCastException.
                Object eventStoreImpl = ((ContextProvider) this.sourceProvider).get();
                return new EventStoreHelper(context, (EventStoreImpl) eventStoreImpl);
        }
    }
}
