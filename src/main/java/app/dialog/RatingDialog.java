/*
 * Non-cancelable rating prompt. On show it plays the sound held as correctSoundId and animates
 * five star images in sequence, then passes rating changes to RatingChangeListener and one
 * button's clicks to RatingClickListener mode 0. rateApp dismisses and opens the app's store page
 * through the store app, falling back to openStore, which uses the market scheme when any app
 * handles it and a web address otherwise. show() is gated by canShow.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import app.main.SoundManager;
import com.veltario.irregularverbs.R;

import java.util.ArrayList;

public final class RatingDialog extends BaseDialog {
   public final boolean canShow;
   public RelativeLayout ratingLayout;
   public RatingBar ratingBar;
   public TextView messageText;
   public MaterialButton actionButton;
   public EditText feedbackInput;
   /**
    * Appended in star order, index 0 first; the index also sets each star's animation timing.
    */
   public final ArrayList starViews;
   public float rating;

   public RatingDialog(Context context) {
      super(context);
      this.starViews = new ArrayList();
      this.rating = 0.0F;
      this.canShow = true;
      this.setCancelable(false);
   }

   @Override
   public final void buildLayout() {
      SoundManager soundManager = this.prefs;
      soundManager.playSound(soundManager.correctSoundId);
      View rootView = this.getLayoutInflater().inflate(2131427419, (ViewGroup)null);
      this.ratingLayout = (RelativeLayout)rootView.findViewById(2131231380);
      this.ratingBar = (RatingBar)rootView.findViewById(2131231379);
      this.messageText = (TextView)rootView.findViewById(2131231215);
      this.feedbackInput = (EditText)rootView.findViewById(2131231043);
      ((MaterialButton)rootView.findViewById(2131231297)).setOnClickListener(new RatingClickListener(this, 0));
      this.actionButton = (MaterialButton)rootView.findViewById(2131231377);
      this.actionButton.setVisibility(4);
      this.starViews.add((ImageView)rootView.findViewById(2131231487));
      this.starViews.add((ImageView)rootView.findViewById(2131231488));
      this.starViews.add((ImageView)rootView.findViewById(2131231489));
      this.starViews.add((ImageView)rootView.findViewById(2131231490));
      this.starViews.add((ImageView)rootView.findViewById(2131231491));
      int index = 0;

      // Star i starts after i*80 ms and runs 400 + i*10 ms: the fifth star (index 4) starts at 320
      // ms and runs 440 ms, ending at 760 ms.
      while(true) {
         if (index >= this.starViews.size()) {
            // The listener and content are set only after the last animation has started, when
            // index reaches the list size.
            this.ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
            this.setContent(rootView);
            return;
         }

         // stagger the star animations one after another
         View starView = (View)this.starViews.get(index);
         Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.rating_star_in);
         animation.setInterpolator(new OvershootInterpolator());
         animation.setDuration((long)(400 + index * 10));
         animation.setStartOffset((long)(index * 80));
         starView.startAnimation(animation);
         ++index;
      }
   }

   /**
    * A null from resolveActivity means no app handles the market scheme, so the data is switched
    * to the web address; the VIEW action stays the same.
    */
   public final void openStore() {
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.irregularverbs"));
      if (intent.resolveActivity(this.getContext().getPackageManager()) == null) {
         intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.irregularverbs"));
      }

      this.getContext().startActivity(intent);
   }

   /**
    * Dismisses first, so the dialog is gone whichever path follows. The intent is pinned to the
    * store app's package; if that app is absent, or building or starting the intent throws,
    * openStore takes over.
    */
   public final void rateApp() {
      this.dismiss();

      try {
         Uri uri = Uri.parse("market://details?id=com.example.irregularverbs");
         Intent intent = new Intent("android.intent.action.VIEW", uri);
         intent.setPackage("com.android.vending");
         if (intent.resolveActivity(this.getContext().getPackageManager()) != null) {
            this.getContext().startActivity(intent);
         } else {
            this.openStore();
         }
      } catch (Exception e) {
         this.openStore();
      }

   }

   /**
    * When canShow is false, BaseDialog.show is skipped entirely, so buildLayout and its sound
    * don't run either.
    */
   @Override
   public final void show() {
      if (this.canShow) {
         super.show();
      }

   }
}
