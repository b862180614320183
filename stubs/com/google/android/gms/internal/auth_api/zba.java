// Stand-in for an obfuscated Play services auth internal (the base of its binder proxies), as the renamed copy
// app/support2/AuthStatusProxy names it. The smallest declaration that compiles.
package com.google.android.gms.internal.auth_api;

import android.os.IBinder;
import android.os.IInterface;

public class zba implements IInterface {
    private final IBinder remote;
    public final String descriptor;

    public zba(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
