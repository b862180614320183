/*
 * Fills the word-card layout from the public session field: onCreateView inflates it,
 * onViewCreated fills it through refreshView, and refreshView can be called again with the root
 * view to show whatever session is set then.
 */
package ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veltario.irregularverbs.R;

import app.session.Session;

/**
 * The card of a new verb in the first lesson step: its three forms, what it means and its
 * translation, with an example for each form.
 */
public final class ContentFragment extends Fragment {
    public Session session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_word_card, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshView(view);
    }

    // Shows the current session; an empty card while there is none.
    public void refreshView(View root) {
        // The field is read once into a local, so all four views are filled from the same session
        // object.
        Session s = session;
        TextView forms = root.findViewById(R.id.word_card_forms);
        TextView meaning = root.findViewById(R.id.word_card_meaning);
        TextView translation = root.findViewById(R.id.word_card_translation);
        TextView examples = root.findViewById(R.id.word_card_examples);
        if (s == null) {
            forms.setText("");
            meaning.setText("");
            translation.setText("");
            examples.setText("");
            return;
        }
        // The three forms are joined by en dashes, e.g. "go – went – gone".
        forms.setText(s.baseForm + " – " + s.pastSimple + " – " + s.pastParticiple);
        // A null list of definitions or translations gives empty text instead of a failure.
        meaning.setText(s.definitions == null ? "" : TextUtils.join("; ", s.definitions));
        translation.setText(s.translations == null ? "" : TextUtils.join(", ", s.translations));
        // Each form contributes only its first example sentence; a form with a null or empty list
        // adds no line.
        StringBuilder lines = new StringBuilder();
        appendFirst(lines, s.baseSentences);
        appendFirst(lines, s.pastSimpleSentences);
        appendFirst(lines, s.pastParticipleSentences);
        examples.setText(lines.toString());
    }

    private static void appendFirst(StringBuilder lines, java.util.List<String> sentences) {
        if (sentences == null || sentences.isEmpty()) return;
        // A newline goes only between entries, so the text never starts or ends with a line break.
        if (lines.length() > 0) lines.append('\n');
        lines.append(sentences.get(0));
    }
}
