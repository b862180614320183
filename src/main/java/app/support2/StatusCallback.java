/*
 * Declares a binder interface with two methods, each receiving a Play services Status.
 */
package app.support2;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface StatusCallback extends IInterface {
        void onStatus(Status status);

        void onStatusBatch(Status status);
}
