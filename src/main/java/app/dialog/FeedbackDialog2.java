/*
 * Style-5 dialog that plays the sound held as wrongSoundId, sets an icon and title, and shows a
 * panel with progress text, a progress bar and two buttons. Cancel goes to ClickDispatcher with
 * code 1; confirm goes to ProgressClickListener, which receives the panel's views so it can swap
 * the text and buttons for the progress bar while it works.
 */
package app.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import app.main.SoundManager;

public final class FeedbackDialog2 extends BaseDialog {
   public FeedbackDialog2(Context context) {
      super(context);
   }

   @Override
   public final int getStyle() {
      // Style 5 picks the second title color and the last icon tint in BaseDialog.
      return 5;
   }

   @Override
   public final void buildLayout() {
      SoundManager soundManager = this.prefs;
      // Plays on every show, because buildLayout runs each time.
      soundManager.playSound(soundManager.wrongSoundId);
      this.setIcon(2131165485);
      this.setTitle(this.getContext().getString(2131821321));
      View rootView = this.getLayoutInflater().inflate(2131427420, (ViewGroup)null);
      TextView progressText = (TextView)rootView.findViewById(2131231215);
      ProgressBar progressBar = (ProgressBar)rootView.findViewById(2131231365);
      MaterialButton cancelButton = (MaterialButton)rootView.findViewById(2131230871);
      MaterialButton confirmButton = (MaterialButton)rootView.findViewById(2131230906);
      // Same color resource as BaseDialog's style-5 icon tint, at alpha 51 of 255 (20%), so both
      // button ripples match the dialog's accent.
      int rippleColor = ColorUtils.setAlphaComponent(ContextCompat.getColor(this.getContext(), 2131035446), 51);
      cancelButton.setRippleColor(ColorStateList.valueOf(rippleColor));
      confirmButton.setRippleColor(ColorStateList.valueOf(rippleColor));
      cancelButton.setOnClickListener(new ClickDispatcher(this, 1));
      confirmButton.setOnClickListener(new ProgressClickListener(this, progressText, progressBar, cancelButton, confirmButton));
      this.setContent(rootView);
   }
}
