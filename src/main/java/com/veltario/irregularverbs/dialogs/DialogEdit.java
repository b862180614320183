/*
 * Shows a dialog in which the user replaces either the meaning or the translation of one verb with
 * their own text, or clears that text again. The constructor stores the verb, the edit case and
 * two optional outside text views, then builds the UI at once through showDialog(). Saving or
 * restoring goes through setNewMeaning or setNewTranslation. Each stores the value on the Verbs
 * object, then pushes the word's resulting text into the dialog's own filler view and, through
 * refreshTextView, into the caller's views. A non-empty save also logs a Firebase Analytics event.
 */
package com.veltario.irregularverbs.dialogs;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.utilites.MeaningFiller;
import com.veltario.irregularverbs.utilites.MyTextToSpeech;
import com.veltario.irregularverbs.utilites.WordFiller;
import com.veltario.irregularverbs.words.Verbs;
import com.google.firebase.analytics.FirebaseAnalytics;

public class DialogEdit extends MyDialog {

    private Verbs word;
    /**
     * Selects which field the dialog edits, 0 for the meaning and 1 for the translation. With any
     * other value neither switch branch runs, so save and restore store nothing.
     */
    private int editCase;

    /**
     * Views owned by the caller that show the same text. refreshTextView rewrites them after every
     * change and skips either one when it is null.
     */
    private TextView meaningTextView;
    private TextView meaningExtraTextView;

    private FirebaseAnalytics mFirebaseAnalytics;
    private TextToSpeech textToSpeech;

    public DialogEdit(Activity activity, Verbs word, int editCase, TextView meaningTextView, TextView meaningExtraTextView) {
        super(activity);
        this.word = word;
        this.editCase = editCase;

        this.meaningTextView = meaningTextView;
        this.meaningExtraTextView = meaningExtraTextView;

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        // All fields are assigned before showDialog() because it reads word, editCase and
        // textToSpeech while building the views.
        textToSpeech = MyTextToSpeech.getTextToSpeech(activity);

        showDialog();
    }

    @Override
    protected void setContentView() {
        dialog.setContentView(R.layout.dialog_edit);
    }

    @Override
    protected void showDialog() {
        super.showDialog();

        LinearLayout wordLayout = dialog.findViewById(R.id.word_layout);
        WordFiller wordFiller = new WordFiller(context, wordLayout, word, textToSpeech);
        wordFiller.setBackgroundCase(0);
        wordFiller.addLayout();

        LinearLayout meaningLayout = dialog.findViewById(R.id.meaning_layout);
        // MeaningFiller builds both the meaning block and the translation block. The switch below
        // shows one of them and hides the other together with the filler's own edit control,
        // because the editing happens in this dialog's new_meaning field.
        final MeaningFiller meaningFiller = new MeaningFiller(context, meaningLayout, word, null);

        boolean isWasEdited = false;
        String newText = "";
        String backupButtonText = "";
        // 0 edits the meaning, 1 edits the translation
        switch (editCase) {
            case 0:
                meaningFiller.showMeaning();
                meaningFiller.getEditMeaning().setVisibility(View.GONE);
                meaningFiller.getTranslationLayout().setVisibility(View.GONE);
                registerForContextMenu(meaningFiller.getMeaning());
                // The restore link is offered only when the user already has a non-empty value of
                // their own. Null and empty both count as not edited.
                if (word.getMeaningUser() != null && !word.getMeaningUser().equals("")) {
                    isWasEdited = true;
                }
                backupButtonText = context.getResources().getString(R.string.backup_initial_meaning);
                newText = context.getResources().getString(R.string.new_meaning);
                break;
            case 1:
                meaningFiller.showTranslate();
                meaningFiller.getEditTranslation().setVisibility(View.GONE);
                meaningFiller.getMeaningLayout().setVisibility(View.GONE);
                registerForContextMenu(meaningFiller.getTranslation());
                if (word.getTranslationUser() != null && !word.getTranslationUser().equals("")) {
                    isWasEdited = true;
                }
                backupButtonText = context.getResources().getString(R.string.backup_initial_translation);
                newText = context.getResources().getString(R.string.new_translation);
                break;
        }

        meaningFiller.getDivider().setVisibility(View.GONE);

        TextView newMeaningTextView = dialog.findViewById(R.id.new_meaning_text);
        newMeaningTextView.setText(newText);

        final EditText newMeaning = dialog.findViewById(R.id.new_meaning);

        final TextView backUp = dialog.findViewById(R.id.back_up_button);
        backUp.setText(backupButtonText);
        backUp.setPaintFlags(backUp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // INVISIBLE keeps the link's space in the layout, unlike GONE, and no click listener is
        // attached in this case.
        if (!isWasEdited) {
            backUp.setVisibility(View.INVISIBLE);
        } else {
            backUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (editCase) {
                        case 0:
                            // Restoring writes an empty user value, which is the same state that
                            // hides this link. The views are then refreshed from whatever
                            // word.getMeaning() or getTranslation() returns.
                            setNewMeaning(meaningFiller, word.getLinkID(), "");
                            break;
                        case 1:
                            setNewTranslation(meaningFiller, word.getLinkID(), "");
                            break;
                    }

                    newMeaning.setText("");
                    dialog.cancel();
                    Toast.makeText(context, context.getResources().getString(R.string.meaning_has_been_changed), Toast.LENGTH_SHORT).show();
                }
            });
        }

        final Button saveBtn = dialog.findViewById(R.id.button_save);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newMeaningText = newMeaning.getText().toString();
                // An empty field makes the click do nothing and leaves the dialog open. This holds
                // even if the text watcher below has not yet run.
                if (newMeaningText.length() > 0) {
                    Bundle bundle = new Bundle();
                    switch (editCase) {
                        case 0:
                            setNewMeaning(meaningFiller, word.getLinkID(), newMeaningText);
                            // The analytics value joins the base form and the new text, so base
                            // form go with text to leave gives go: to leave. The bundle key
                            // differs by case.
                            bundle.putString("new_meaning", word.getWordBaseForm() + ": " + newMeaningText);
                            break;
                        case 1:
                            setNewTranslation(meaningFiller, word.getLinkID(), newMeaningText);
                            bundle.putString("new_translate", word.getWordBaseForm() + ": " + newMeaningText);
                            break;
                    }

                    // Logs an app event.
                    mFirebaseAnalytics.logEvent("edit_word", bundle);

                    dialog.cancel();
                    Toast.makeText(context, context.getResources().getString(R.string.meaning_has_been_changed), Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button btnCancel = dialog.findViewById(R.id.button_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        newMeaning.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Every edit restyles Save. An empty field gives the disabled drawable, neutral
                // text and setEnabled(false), and any character restores the primary look and
                // enables it.
                if (s.length() == 0) {
                    saveBtn.setBackground(context.getResources().getDrawable(R.drawable.button_ui_disable_light_with_margin));
                    saveBtn.setTextColor(context.getResources().getColor(R.color.colorSecondaryTextNeutral));
                    saveBtn.setEnabled(false);
                } else {
                    saveBtn.setBackground(context.getResources().getDrawable(R.drawable.button_ui_primary_with_margin));
                    saveBtn.setTextColor(context.getResources().getColor(R.color.button_ui_primary_text));
                    saveBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        dialog.show();
    }

    /**
     * Calls the overload taking context and link ID, then sets the same value on this Verbs
     * object. getMeaning() is read only after both calls, and the same text goes to the filler's
     * view and the caller's views.
     */
    private void setNewMeaning(MeaningFiller meaningFiller, int linkId, String newMeaning) {
        word.setMeaningUser(context, linkId, newMeaning);
        word.setMeaningUser(newMeaning);
        meaningFiller.getMeaningTextView().setText(word.getMeaning());

        refreshTextView(word.getMeaning());
    }

    /**
     * Same order as setNewMeaning, with the word's translation language also passed to the
     * overload that takes context and link ID.
     */
    private void setNewTranslation(MeaningFiller meaningFiller, int linkId, String newTranslation) {
        word.setTranslationUser(context, linkId, word.getTranslationLang(), newTranslation);
        word.setTranslationUser(newTranslation);
        meaningFiller.getTranslationTextView().setText(word.getTranslation());

        refreshTextView(word.getTranslation());
    }

    /**
     * Either outside view may be null when the caller has no such view to update.
     */
    private void refreshTextView(String newMeaning) {
        if (meaningTextView != null) {
            meaningTextView.setText(newMeaning);
        }
        if (meaningExtraTextView != null) {
            meaningExtraTextView.setText(newMeaning);
        }
    }
}
