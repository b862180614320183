package app.chart;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.veltario.irregularverbs.R;

import java.util.List;

import app.callback.CompletionCallback;
import app.dialog.ButtonClickListener;
import app.dialog.MultiClickListener2;
import app.model.WordSection;
import app.speech.TtsSpeaker;

/**
 * Builds the sections of a verb's meanings or translations: a title (with the language's name for
 * translations) and one line each. With speakable, an English meaning can be heard from its
 * speaker icon. While a translation is available, the title carries a switch between the
 * translations and the meanings: it turns (MultiClickListener2 11) and then tells the callback.
 */
public final class SpeechPlayer {
    public final Context context;
    public final boolean speakable;
    public boolean translationAvailable;
    // Flips on every turn of the switch.
    public boolean active;
    public CompletionCallback callback;

    public SpeechPlayer(Context context, boolean speakable) {
        this.context = context;
        this.speakable = speakable;
    }

    public View buildView(List<WordSection> sections) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        for (WordSection section : sections) {
            LinearLayout titleRow = new LinearLayout(context);
            titleRow.setOrientation(LinearLayout.HORIZONTAL);
            TextView title = new TextView(context);
            String text = context.getString(section.titleRes);
            title.setText(section.language.isEmpty() || section.titleRes != R.string.translation ? text : text + " (" + section.language + ")");
            title.setTypeface(Typeface.DEFAULT_BOLD);
            titleRow.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            if (translationAvailable && callback != null) {
                MaterialButton toggle = new MaterialButton(context, null, com.google.android.material.R.attr.borderlessButtonStyle);
                toggle.setText(R.string.learn_switch_meaning);
                toggle.setOnClickListener(new MultiClickListener2(11, this, toggle));
                titleRow.addView(toggle);
            }
            root.addView(titleRow);
            for (String item : section.items) {
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                TextView line = new TextView(context);
                line.setText("\u2022 " + item);
                row.addView(line, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                // Only English lines are spoken: the meanings, not the translations.
                if (speakable && section.titleRes == R.string.meaning) {
                    ImageView speaker = new ImageView(context);
                    speaker.setImageResource(R.drawable.ic_audio_play_black);
                    speaker.setOnClickListener(new ButtonClickListener(new TtsSpeaker(context, speaker, item), 0));
                    row.addView(speaker);
                }
                root.addView(row);
            }
        }
        return root;
    }
}
