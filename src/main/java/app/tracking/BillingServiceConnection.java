/*
 * Service connection that, once bound, stores the binder converted into a billing service
 * interface in InAppBillingTracker.g.
 */
package app.tracking;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashSet;

public final class BillingServiceConnection implements ServiceConnection {
    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        HashSet hashSet = com.facebook.f_2.a;
        B4.SdkValidator.Z();
        // obtains the billing service interface through reflection
        InAppBillingTracker.g = PersistenceStore.d(com.facebook.f_2.h, "com.android.vending.billing.IInAppBillingService$Stub", "asInterface", null, new Object[]{iBinder});
    }

    /**
     * Nothing is cleared here, so InAppBillingTracker.g keeps the interface obtained from the last
     * binder.
     */
    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
