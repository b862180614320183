/*
 * Voice picker that shows every Voice in a grid, three columns or six in landscape, and tracks the
 * current pick in selectedVoice. Both constructors find the hosting FragmentActivity by unwrapping
 * ContextWrappers and make the dialog non-cancelable, including touches outside it. In the
 * first-run state the select button confirms through DialogButtonListener mode 0; otherwise
 * feedback text and an upgrade button appear, and the upgrade button opens the subscription sheet
 * through mode 1. Cancel goes to MultiClickListener2 with the voice stored in preferences at build
 * time.
 */
package app.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import app.main.AdRequestConfig;
import app.practice.Voice;
import app.stats.ui.IconPickerAdapter;

public final class VoiceDialog extends BaseDialog {

   /**
    * Null when built with the one-argument constructor; DialogButtonListener checks for that
    * before writing.
    */
   public final TextView labelView;
   /**
    * Set from the stored preference only when firstRun is true; otherwise it keeps its earlier
    * value, null at first, and goes to the adapter as the current pick.
    */
   public Voice selectedVoice;
   /**
    * The one-argument constructor forces true; the two-argument one reads
    * AdRequestConfig.isFirstRun.
    */
   public boolean firstRun;
   public final FragmentActivity hostActivity;

   public VoiceDialog(Context context) {
      super(context);
      this.labelView = null;
      this.firstRun = true;
      Context current = this.getContext();

      // walk the context wrappers up to the hosting activity
      FragmentActivity host;
      // Stops at the first FragmentActivity. Reaching a context that is not a ContextWrapper gives
      // null.
      while(true) {
         if (current instanceof ContextWrapper) {
            if (!(current instanceof FragmentActivity)) {
               current = ((ContextWrapper)current).getBaseContext();
               continue;
            }

            host = (FragmentActivity)current;
            break;
         }

         host = null;
         break;
      }

      this.hostActivity = host;
      this.setCancelable(false);
      this.setCanceledOnTouchOutside(false);
   }

   /**
    * Same unwrapping loop as the first constructor; only labelView and firstRun differ.
    */
   public VoiceDialog(Context context, TextView labelView) {
      super(context);

      this.labelView = labelView;
      this.firstRun = AdRequestConfig.get(context).isFirstRun();
      Context current = this.getContext();

      FragmentActivity host;
      while(true) {
         if (current instanceof ContextWrapper) {
            if (!(current instanceof FragmentActivity)) {
               current = ((ContextWrapper)current).getBaseContext();
               continue;
            }

            host = (FragmentActivity)current;
            break;
         }

         host = null;
         break;
      }

      this.hostActivity = host;
      this.setCancelable(false);
      this.setCanceledOnTouchOutside(false);
   }

   /**
    * Below 480 dpi gives 0.7 in landscape and 0.9 in portrait, so a 1080 px portrait screen gives
    * 972 px; at 480 dpi or more BaseDialog's 0.6 or 0.8 applies. Uses no subclass fields, so the
    * early call from BaseDialog's constructor is unaffected.
    */
   @Override
   public final float getWidthRatio() {
      if (this.getContext().getResources().getDisplayMetrics().densityDpi < 480) {
         return this.isLandscape() ? 0.7F : 0.9F;
      } else {
         return super.getWidthRatio();
      }
   }

   @Override
   public final void buildLayout() {
      this.setIcon(2131165570);
      this.setTitle(ContextCompat.getString(this.getContext(), 2131821373));
      View rootView = this.getLayoutInflater().inflate(2131427422, (ViewGroup)null);
      AdRequestConfig userPreferences = AdRequestConfig.get(this.getContext());
      String defaultVoiceId = Voice.AMERICAN_FEMALE.voiceId;
      // Falls back to AMERICAN_FEMALE's voice id when selected_voice has never been stored.
      String prefSelectedVoiceId = ((SharedPreferences)userPreferences.preferences).getString("selected_voice", defaultVoiceId);
      // Read on every build, whatever firstRun is, and later handed to the cancel listener.
      Voice selectedVoice = Voice.findByVoiceId(prefSelectedVoiceId);
      if (this.firstRun) {
         this.selectedVoice = Voice.findByVoiceId(prefSelectedVoiceId);
      }

      RecyclerView voicesRecyclerView = (RecyclerView)rootView.findViewById(2131231407);
      voicesRecyclerView.setHasFixedSize(true);
      int spanCount;
      if (this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
         spanCount = 6;
      } else {
         spanCount = 3;
      }

      voicesRecyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), spanCount));
      List<Voice> allVoices = Arrays.asList(Voice.values());
      // The adapter starts from this.selectedVoice, which may be null, and reports through
      // ContentCommitCallback mode 0.
      IconPickerAdapter iconPickerAdapter = new IconPickerAdapter(this.getContext(), new ArrayList<>(allVoices), this.selectedVoice, new ContentCommitCallback(this, 0));
      voicesRecyclerView.setAdapter(iconPickerAdapter);

      TextView successFeedbackTextView = (TextView)rootView.findViewById(2131231018);

      Button upgradeButton = (Button)rootView.findViewById(2131230893);
      MaterialButton cancelButton = (MaterialButton)rootView.findViewById(2131230871);
      cancelButton.setOnClickListener(new MultiClickListener2(1, this, selectedVoice));
      MaterialButton firstSelectButton = (MaterialButton)rootView.findViewById(2131230908);

      // firstRun decides which button gets a DialogButtonListener: the select button (mode 0) in
      // first run, otherwise the upgrade button (mode 1). The other button gets no listener from
      // this code.
      if (this.firstRun) {
         successFeedbackTextView.setVisibility(View.GONE);
         upgradeButton.setVisibility(View.GONE);
         firstSelectButton.setTextColor(ContextCompat.getColor(this.getContext(), 2131035426));
         DialogButtonListener onClickListener = new DialogButtonListener(this, 0);
         firstSelectButton.setOnClickListener(onClickListener);
      } else {
         successFeedbackTextView.setVisibility(View.VISIBLE);
         upgradeButton.setVisibility(View.VISIBLE);
         DialogButtonListener onClickListener = new DialogButtonListener(this, 1);
         upgradeButton.setOnClickListener(onClickListener);
         firstSelectButton.setTextColor(ContextCompat.getColor(this.getContext(), 2131034336));
      }

      this.setContent(rootView);
   }
}
