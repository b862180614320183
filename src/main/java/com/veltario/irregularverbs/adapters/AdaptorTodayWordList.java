/*
 * Shows a compact card for each verb in a "today" list by reusing the word-list adapter's binding
 * and overriding three of its hooks. The meaning block and the whole level-data block are hidden.
 * The three verb forms appear on background case 0, without play buttons and at the meaning text
 * size. Tapping the word row or the card still opens the word dialog.
 */
package com.veltario.irregularverbs.adapters;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.utilites.WordFiller;
import com.veltario.irregularverbs.words.Verbs;

import java.util.ArrayList;

public class AdaptorTodayWordList extends AdaptorWordList {

    public AdaptorTodayWordList(Activity context, ArrayList<Verbs> arrayList, TextToSpeech textToSpeech,
                                int definitionCase, boolean isShowAd) {
        super(context, arrayList, textToSpeech, definitionCase, isShowAd);
    }

    @Override
    protected void setMeaning(ViewHolder holder, Verbs newWord, TextView extraTextVeiw) {
        // Calling the parent first still builds the meaning views and their dialog click
        // listeners; only then is the container hidden, so the row takes no space.
        super.setMeaning(holder, newWord, extraTextVeiw);

        //hide the meaning block
        holder.layoutMeaning.setVisibility(View.GONE);
    }

    @Override
    protected void setWord(ViewHolder holder, WordFiller wordFiller, Verbs newWord, TextView extraTextVeiw) {
        // Follows the same clear, background and add sequence as the parent, but with background
        // case 0 instead of 2.
        wordFiller.clearViews();
        wordFiller.setBackgroundCase(0);
        wordFiller.addLayout();
        //short click will call dialog which let send the word we have as a third arg
        callDialogWord(holder.layoutWord, newWord, textToSpeech, extraTextVeiw);
        callDialogWord(holder.cv, newWord, textToSpeech, extraTextVeiw);

        //turn off playing audio
        wordFiller.getPlayBaseForm().setVisibility(View.GONE);
        wordFiller.getPlayPastSimple().setVisibility(View.GONE);
        wordFiller.getPlayPastParticiple().setVisibility(View.GONE);

        // getDimension returns pixels already scaled for the screen, so the size must be applied
        // with COMPLEX_UNIT_PX to avoid scaling it a second time.
        wordFiller.getTextViewBaseForm().setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textSize_meaning));
        wordFiller.getTextViewPastSimple().setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textSize_meaning));
        wordFiller.getTextViewPastParticiple().setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textSize_meaning));
    }

    /**
     * The parent is not called here, so no mastering progress is drawn and no checkbox listener is
     * attached for these rows.
     */
    @Override
    protected void setLevelData(@NonNull final ViewHolder viewHolder, final Verbs newWord) {
        //hide level data, including views for mastering and learning checkbox
        viewHolder.layoutData.setVisibility(View.GONE);
    }
}
