package app.chart;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltario.irregularverbs.R;

import java.util.List;
import java.util.Locale;

import app.dialog.ButtonClickListener;
import app.dialog.MultiClickListener;
import app.dialog.SpeechInputDialog;
import app.model.ExampleSet;
import app.speech.TtsSpeaker;
import app.style.ColorTheme;
import ui.ads.ActionAdDialog;

/**
 * Fills a group with example sentences of one form: each sentence a line, the form in it in the
 * tense's colour, with a speaker icon and a microphone that opens the pronunciation check (for a
 * set without pronunciation, the rewarded ad that unlocks it); spacing (dp) apart.
 */
public final class ExampleGroupBinder {
    public final Context context;
    public final int spacing;
    // The pronunciation flag of the set bound last, which its microphones follow.
    public boolean pronunciation;

    public ExampleGroupBinder(Context context, int spacing) {
        this.context = context;
        this.spacing = spacing;
    }

    // The last group of a page keeps no gap under its last sentence.
    public void bind(ViewGroup group, ExampleSet set, List<String> examples, boolean last) {
        group.removeAllViews();
        pronunciation = set.pronunciation;
        ColorTheme theme = new ColorTheme(set.lightColorRes, set.colorRes);
        int gap = (int) (spacing * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < examples.size(); i++) {
            String sentence = examples.get(i);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView text = new TextView(context);
            SpannableString styled = new SpannableString(sentence);
            int start = set.form.isEmpty() ? -1 : sentence.toLowerCase(Locale.US).indexOf(set.form.toLowerCase(Locale.US));
            if (start >= 0) {
                styled.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, set.colorRes)),
                        start, start + set.form.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text.setText(styled);
            row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            ImageView speaker = new ImageView(context);
            speaker.setImageResource(R.drawable.ic_audio_play_black);
            speaker.setOnClickListener(new ButtonClickListener(new TtsSpeaker(context, speaker, sentence), 0));
            row.addView(speaker);
            ImageView microphone = new ImageView(context);
            microphone.setImageResource(R.drawable.ic_mic);
            microphone.setOnClickListener(new MultiClickListener(this, theme, text, 2));
            row.addView(microphone);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = last && i == examples.size() - 1 ? 0 : gap;
            group.addView(row, params);
        }
    }

    // The pronunciation check of a sentence in the set's colours; without pronunciation, the rewarded ad whose
    // watched end unlocks it (unlock 1) and opens it.
    public void selectCourse(ColorTheme theme, String sentence) {
        if (pronunciation) {
            new SpeechInputDialog((Activity) context, theme, sentence).show();
            return;
        }
        ActionAdDialog ad = new ActionAdDialog((Activity) context, 2);
        ad.controller = () -> {
            pronunciation = true;
            selectCourse(theme, sentence);
        };
        ad.show();
    }
}
