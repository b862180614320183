// Stand-in for an obfuscated Mobile Ads internal (a banner loader), as a library branch of app/support2/CallbackHolder names it.
package adloader;

import concurrent.FutureResult;

public class AdManager {
    public Object adConfig;

    public Request requestAd(Object config, Object listener, String format, Object extras, Object info) {
        return new Request();
    }

    public static class Request {
        public FutureResult zzc() {
            return new FutureResult();
        }
    }
}
