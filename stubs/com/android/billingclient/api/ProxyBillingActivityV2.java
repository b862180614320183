// Stand-in for Play Billing's ProxyBillingActivityV2 (J is the receiver of its result), as a library branch of
// app/store/SharedCallbackHolder names it. The billing stand-in never opens it.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.ResultReceiver;

public abstract class ProxyBillingActivityV2 extends Activity {
    public ResultReceiver J;
}
