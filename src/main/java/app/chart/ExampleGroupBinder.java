package app.chart;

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
import app.model.ExampleSet;
import app.speech.TtsSpeaker;

/**
 * Fills a group with example sentences of one form: each sentence a line, the form in it in the
 * tense's colour, with a speaker icon when the set can be heard; spacing (dp) apart.
 */
public final class ExampleGroupBinder {
    public final Context context;
    public final int spacing;

    public ExampleGroupBinder(Context context, int spacing) {
        this.context = context;
        this.spacing = spacing;
    }

    // The last group of a page keeps no gap under its last sentence.
    public void bind(ViewGroup group, ExampleSet set, List<String> examples, boolean last) {
        group.removeAllViews();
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
                styled.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, set.backgroundColorRes)),
                        start, start + set.form.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text.setText(styled);
            row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            if (set.pronunciation) {
                ImageView speaker = new ImageView(context);
                speaker.setImageResource(R.drawable.ic_audio_play_black);
                speaker.setOnClickListener(new ButtonClickListener(new TtsSpeaker(context, speaker, sentence), 0));
                row.addView(speaker);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = last && i == examples.size() - 1 ? 0 : gap;
            group.addView(row, params);
        }
    }
}
