/*
 * Each static method forwards its arguments to one platform call on WindowInsets.Builder,
 * WindowInsetsController, SdkExtensions or WindowInsetsAnimation. None of them holds state, so
 * they can be called in any order.
 */
package windowinsets;

import android.graphics.Insets;
import android.os.ext.SdkExtensions;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

// Thin wrappers around platform window insets and SDK extension APIs
public abstract class WindowInsetsHelper {

    public static void setInsets(WindowInsets.Builder builder, int any, Insets value) {
        builder.setInsets(any, value);
    }

    // 16 = light navigation bars appearance
    public static void setLightNavigationBars(WindowInsetsController controller) {
        // The first argument is the new appearance and the second is the mask. Passing 16 for both
        // sets only that bit and leaves other appearance flags unchanged.
        controller.setSystemBarsAppearance(16, 16);
    }

    // 8 = light status bars appearance
    public static void setLightStatusBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(8, 8);
    }

    public static void clearLightStatusBars(WindowInsetsController controller) {
        // Appearance 0 with mask 8 clears just the light status bar bit and keeps the navigation
        // bar setting.
        controller.setSystemBarsAppearance(0, 8);
    }

    public static int getSExtensionVersion() {
        // 31 is the API level of Android 12, whose extension version this returns.
        return SdkExtensions.getExtensionVersion(31);
    }

    public static void doNothing() {
    }

    public static int getAdServicesExtensionVersion() {
        // 1000000 is the SdkExtensions identifier for the AdServices extension.
        return SdkExtensions.getExtensionVersion(1000000);
    }

    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }


    public static WindowInsetsAnimation createAnimation(int any, Interpolator interpolator, long l) {
        // The int is the mask of inset types being animated, and the long is the duration in
        // milliseconds.
        return new WindowInsetsAnimation(any, interpolator, l);
    }
}
