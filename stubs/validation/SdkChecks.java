// Stand-in for the SDK start check (Facebook SDK Validate.sdkInitialized): the Facebook stand-in is never started,
// so the check fails as the SDK's does.
package validation;

public final class SdkChecks {
    public static void checkInitialized() {
        if (com.facebook.f_2.h == null) {
            throw new IllegalStateException("The SDK has not been initialized");
        }
    }
}
