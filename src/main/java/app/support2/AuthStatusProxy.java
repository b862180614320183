/*
 * Wraps a binder and its interface descriptor by passing both unchanged to the zba superclass
 * constructor.
 */
package app.support2;

import android.os.IBinder;

import com.google.android.gms.internal.auth_api.zba;

public final class AuthStatusProxy extends zba {
        public AuthStatusProxy(IBinder binder, String descriptor) {
            super(binder, descriptor);
        }
    }
