/*
 * Binds a list of verbs to card views in a RecyclerView. onBindViewHolder runs three overridable
 * hooks in order: setMeaning, setWord and setLevelData. It then either requests a native AdMob ad
 * into the row's placeholder or clears that placeholder. The hooks share the activity, the verb
 * list, the TextToSpeech instance and definitionCase, which selects meaning or translation.
 * Checkbox clicks read and write each verb's learning flag and repeat count through the Verbs
 * methods, keyed by getLinkID. The card is redrawn from that count.
 */
package com.veltario.irregularverbs.adapters;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.dialogs.DialogWord;
import com.veltario.irregularverbs.utilites.MeaningFiller;
import com.veltario.irregularverbs.utilites.MyNativeAd;
import com.veltario.irregularverbs.utilites.WordFiller;
import com.veltario.irregularverbs.words.Verbs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

/**
 * The adapter keeps a reference to the caller's list rather than a copy, so getItemCount and
 * binding reflect whatever that list currently holds.
 */
public class AdaptorWordList extends RecyclerView.Adapter {
    protected Activity context;
    protected ArrayList<Verbs> arrayList;
    protected TextToSpeech textToSpeech;
    /**
     * 0 shows the meaning and 1 shows the translation; it is also passed to every word dialog.
     */
    protected int definitionCase;
    /**
     * When false, no ad is ever requested and every placeholder is emptied on bind.
     */
    protected boolean isShowAd;

    public AdaptorWordList(Activity context, ArrayList<Verbs> arrayList, TextToSpeech textToSpeech, int definitionCase, boolean isShowAd) {
        this.context = context;
        this.arrayList = arrayList;
        this.textToSpeech = textToSpeech;
        this.definitionCase = definitionCase;
        this.isShowAd = isShowAd;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView textViewLevel;
        LinearLayout layoutWord;
        LinearLayout layoutMeaning;
        LinearLayout layoutData;
        TextView textViewMastered;
        ProgressBar progressBar;
        //learning checkbox
        CheckBox checkBox;
        //to place AdMob ads
        FrameLayout layoutAds;

        ViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            textViewLevel = (TextView) itemView.findViewById(R.id.level);
            layoutWord = (LinearLayout) itemView.findViewById(R.id.word_layout);
            layoutMeaning = (LinearLayout) itemView.findViewById(R.id.meaning_layout);
            layoutData = (LinearLayout) itemView.findViewById(R.id.data_layout);
            textViewMastered = (TextView) itemView.findViewById(R.id.mastered);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            checkBox = (CheckBox) itemView.findViewById(R.id.word_checkbox);
            layoutAds = (FrameLayout) itemView.findViewById(R.id.fl_adplaceholder_vocs);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The third argument is false because RecyclerView attaches the inflated card itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_word, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        // The position is read from the holder rather than from the parameter i.
        final Verbs newWord = arrayList.get(holder.getAdapterPosition());
        //set level
        String levelStr = context.getResources().getString(R.string.level) + ": " + newWord.getLevel().toUpperCase();
        holder.textViewLevel.setText(levelStr);
        //set meaning
        setMeaning(holder, newWord, null);
        //set word
        WordFiller wordFiller = new WordFiller(context, holder.layoutWord, newWord, textToSpeech);
        setWord(holder, wordFiller, newWord, null);
        //set level data, incl. mastering, learning checkbox
        setLevelData(holder, newWord);
        //display Native AdMob ad

        if (isShowAd && (holder.getAdapterPosition() % 10) == 1 && Math.random() < 0.7) {
            // Only positions whose remainder mod 10 is 1 (1, 11, 21 and so on) qualify, and each
            // qualifying bind requests an ad with a 70% chance, so a recycled row may show an ad
            // one time and none the next.
            loadAdMobAd(holder.layoutAds);
        } else {
            // Clearing the tag makes any ad still loading for this holder fail the token check and
            // be destroyed instead of appearing in a row that should have no ad.
            holder.layoutAds.setTag(R.id.fl_adplaceholder_vocs, null);
            holder.layoutAds.removeAllViews();
        }
    }

    /**
     * The layout is emptied first because holders are recycled, and MeaningFiller adds fresh views
     * into it each time.
     */
    protected void setMeaning(@NonNull final ViewHolder holder, Verbs newWord, TextView extraTextVeiw) {
        //short click will call dialog which let send the word we have as a last arg
        holder.layoutMeaning.removeAllViews();
        MeaningFiller meaningFiller = new MeaningFiller(context, holder.layoutMeaning, newWord, null);
        // For any value other than 0 or 1, neither showMeaning nor showTranslate is called, and
        // only the divider is hidden.
        switch (definitionCase) {
            case 0:
                meaningFiller.showMeaning();
                meaningFiller.getEditMeaning().setVisibility(View.GONE);
                meaningFiller.getTranslationLayout().setVisibility(View.GONE);
                meaningFiller.getMeaning().setMaxLines(2);
                meaningFiller.getMeaning().setEllipsize(TextUtils.TruncateAt.END);
                // The parameter is replaced by the visible, two-line, ellipsized text view, so the
                // dialog opened by tapping it receives that view.
                extraTextVeiw = meaningFiller.getMeaning();
                callDialogWord(meaningFiller.getMeaning(), newWord, textToSpeech, extraTextVeiw);
                break;
            case 1:
                meaningFiller.showTranslate();
                meaningFiller.getEditTranslation().setVisibility(View.GONE);
                meaningFiller.getMeaningLayout().setVisibility(View.GONE);
                meaningFiller.getTranslation().setMaxLines(2);
                meaningFiller.getTranslation().setEllipsize(TextUtils.TruncateAt.END);
                extraTextVeiw = meaningFiller.getTranslation();
                callDialogWord(meaningFiller.getTranslation(), newWord, textToSpeech, extraTextVeiw);
                break;
        }
        // The divider is hidden in every case, including when definitionCase matches neither
        // branch.
        meaningFiller.getDivider().setVisibility(View.GONE);

    }

    /**
     * Background case 2 is used here; the today subclass uses 0. Both the word row and the whole
     * card open the same dialog, with whatever text view the caller passed in.
     */
    protected void setWord(ViewHolder holder, WordFiller wordFiller, Verbs newWord, TextView extraTextVeiw) {
        wordFiller.clearViews();
        wordFiller.setBackgroundCase(2);
        wordFiller.addLayout();
        //short click will call dialog which let send the word we have as a third arg
        callDialogWord(holder.layoutWord, newWord, textToSpeech, extraTextVeiw);
        callDialogWord(holder.cv, newWord, textToSpeech, extraTextVeiw);
    }

    /**
     * The checkbox state is read fresh from storage on every bind, because recycled holders keep
     * the previous row's checked state.
     */
    protected void setLevelData(@NonNull final ViewHolder viewHolder, final Verbs newWord) {
        //settings mastering (difficult level)
        setMastering(viewHolder, newWord);
        //setting checkbox to learn/remove a concrete card
        viewHolder.checkBox.setChecked(newWord.isLearning(context, newWord.getLinkID()));
        // Assigning a new listener on each bind replaces the one from the row this holder showed
        // before.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage, not the checkbox's current state, decides which branch runs.
                if (newWord.isLearning(context, newWord.getLinkID())) {
                    viewHolder.checkBox.setChecked(false);
                    newWord.setLearning(context, newWord.getLinkID(), false);
                    if (viewHolder.textViewMastered.getVisibility() == View.VISIBLE) {
                        //reset mastering of a word shown as mastered
                        newWord.setRepeatCalc(context, newWord.getLinkID(), 0);
                        // The repeat count is reset both in storage and on the in-memory object,
                        // so the setMastering call below redraws from 0: the progress shows 0 and
                        // the mastered label is hidden again.
                        newWord.setRepeatCalc(0);
                        newWord.setLearning(context, newWord.getLinkID(), false);
                        viewHolder.textViewMastered.setVisibility(View.GONE);
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        // This redraw only happens when the word was displayed as mastered;
                        // unticking a word that is not mastered leaves its progress unchanged.
                        setMastering(viewHolder, newWord);
                    }
                } else {
                    newWord.setLearning(context, newWord.getLinkID(), true);
                    viewHolder.checkBox.setChecked(true);
                }
            }
        });
    }

    //to call a dialog window with a description of a word
    protected void callDialogWord(View view, final Verbs word, final TextToSpeech textToSpeech, final TextView extraTextVeiw) {
        // Each dialog is built at click time, so it uses the definitionCase the adapter holds at
        // that moment.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogWord(context, word, definitionCase, textToSpeech, extraTextVeiw).show();
            }
        });
    }

    //to show mastering on UI
    private void setMastering(ViewHolder holder, Verbs word) {
        // The count is taken from the in-memory Verbs object, not from storage.
        int repCalc = word.getRepeatCalc();
        int starCount = repeatCalcForShowing(repCalc);
        holder.progressBar.setProgress(starCount);

        // A count of 11 or more shows the mastered label together with a full bar (5). For
        // example, a count of 7 hides the label and shows progress 3.
        if (repCalc >= 11) {
            holder.textViewMastered.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.textViewMastered.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The ad is requested asynchronously, and by the time it arrives the holder may already show
     * another row; the tag token detects that case.
     */
    private void loadAdMobAd(final FrameLayout layoutWord) {

        // A new object is made for each request, so the identity check below matches only the most
        // recent request for this placeholder.
        final Object requestToken = new Object();
        layoutWord.setTag(R.id.fl_adplaceholder_vocs, requestToken);
        AdLoader.Builder builder = new AdLoader.Builder(context, "ca-app-pub-0000000000000000/0000000000");
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        // The tag differs if this holder was later bound without an ad (tag set to
                        // null) or a newer request replaced the token.
                        if (layoutWord.getTag(R.id.fl_adplaceholder_vocs) != requestToken) {
                            // The holder was rebound to another row since this request started.
                            unifiedNativeAd.destroy();
                            return;
                        }
                        try {
                            // findViewById returns the view itself when its own id matches, so
                            // this normally resolves to the placeholder passed in.
                            FrameLayout adplaceholder = (FrameLayout) layoutWord.findViewById(R.id.fl_adplaceholder_vocs);
                            // The ad view is inflated without a parent, then added to the
                            // placeholder only after it has been filled.
                            NativeAdView adView = (NativeAdView) context.getLayoutInflater().inflate(R.layout.ad_unified_300, null);
                            MyNativeAd.populateUnifiedNativeAdView(context, unifiedNativeAd, adView,
                                    R.layout.ad_unified_300, 0);
                            // Any views already in the placeholder are removed first, so a row
                            // never stacks two ads.
                            if (adplaceholder != null) {
                                adplaceholder.removeAllViews();
                                adplaceholder.addView(adView);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                });
        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);

        // The AdListener overrides nothing, so load failures are silently ignored and the
        // placeholder keeps whatever it already held.
        AdLoader adLoader = builder.withAdListener(
                new AdListener() {
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    //to hold colors for ads buttons
    private int[] getAdsButtonColor(int adapterPosition) {
        // first place is background (color), second place is text color;
        int[] buttonColor = new int[2];
        buttonColor[0] = R.color.colorPrimary;
        buttonColor[1] = android.R.color.white;
        if (adapterPosition < 35) {
            buttonColor[0] = R.color.colorPrimary;
            buttonColor[1] = android.R.color.white;
        } else if (adapterPosition < 70) {
            buttonColor[0] = R.color.colorPrimaryDark;
            buttonColor[1] = android.R.color.white;
        }
        return buttonColor;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    //such method is used to count stars and set up 5 levels for each word
    private int repeatCalcForShowing(int repeatCalc) {
        // 5 is the default for any count outside 0 to 10, which covers mastered words (11 and up)
        // and also negative values.
        int returningRepeatCalc = 5;
        // Two counts map to each level, except 6 to 8, which share level 3. For example, 5 maps to
        // 2 and 9 maps to 4.
        switch (repeatCalc) {
            case 0:
            case 1:
                returningRepeatCalc = 0;
                break;
            case 2:
            case 3:
                returningRepeatCalc = 1;
                break;
            case 4:
            case 5:
                returningRepeatCalc = 2;
                break;
            case 6:
            case 7:
            case 8:
                returningRepeatCalc = 3;
                break;
            case 9:
            case 10:
                returningRepeatCalc = 4;
                break;
        }
        return returningRepeatCalc;
    }
}
