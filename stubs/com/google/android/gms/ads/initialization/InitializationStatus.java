// Stand-in for Google Mobile Ads' InitializationStatus: the stand-in has no mediation adapters to report.
package com.google.android.gms.ads.initialization;

import java.util.Collections;
import java.util.Map;

public class InitializationStatus {
    public Map<String, Object> getAdapterStatusMap() {
        return Collections.emptyMap();
    }
}
