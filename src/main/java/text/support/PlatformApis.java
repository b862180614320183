/*
 * Static one-call wrappers around platform APIs for precomputed text, job scheduling, audio,
 * display cutouts and window layout. Each method takes the platform object from its caller and
 * either calls one method on it or sets one field; none of them keeps state.
 */
package text.support;

import android.app.job.JobInfo;
import android.media.AudioManager;
import android.net.NetworkRequest;
import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.DisplayCutout;
import android.view.WindowManager;

public abstract class PlatformApis {
  public static void buildParams(PrecomputedText.Params.Builder builder) {
    builder.build();
  }

  public static void markImportantWhileForeground(JobInfo.Builder builder) {
    builder.setImportantWhileForeground(true);
  }

  public static void applyRequiredNetwork(JobInfo.Builder builder, NetworkRequest networkRequest) {
    builder.setRequiredNetwork(networkRequest);
  }

  public static int getMinStreamVolume(AudioManager audioManager) {
    // Stream type 3 is passed through unchanged, and the result is the platform's minimum volume
    // for that stream.
    return audioManager.getStreamMinVolume(3);
  }

  public static void getSafeInsetBottom(DisplayCutout displayCutout) {
    displayCutout.getSafeInsetBottom();
  }

  public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int layoutInDisplayCutoutMode) {
    layoutParams.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
  }

  public static PrecomputedText.Params.Builder newParamsBuilder(TextPaint textPaint) {
    return new PrecomputedText.Params.Builder(textPaint);
  }
}
