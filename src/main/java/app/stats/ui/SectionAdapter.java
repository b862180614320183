/*
 * Lists the exercise sections as cards, each with a nested grid of levels. Each ExerciseConfig in
 * sections supplies a card's colours, texts and icon, and its key looks up a ProgressState in
 * statsByKey. That state supplies the score, rating, progress, readiness and level list. When the
 * state is ready and has levels, onBindViewHolder installs a LevelAdapter on the card's inner
 * RecyclerView and reuses it while nothing it depends on changes. When the state is not ready, the
 * adapter, its tags and the ad views are removed. showTests, set by premium status or a tests
 * feature, becomes each LevelAdapter's ignoreOpenState.
 */
package app.stats.ui;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.stats.ResultSummary;

import app.main.MainMenuHandler;
import app.main.AdRequestConfig;

import app.ui2.ObserverCallback;

import app.dialog.MultiClickListener2;

import app.practice.ExerciseConfig;

import app.quiz.ProgressState;

import app.ui4.ResultsHandler;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import app.bindings.SectionItemBinding;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.ArrayList;
import java.util.HashMap;

import androidx.fragment.app.FragmentActivity;

import com.veltario.irregularverbs.R;

public final class SectionAdapter extends RecyclerView.Adapter {
    public final FragmentActivity context;
    public final ArrayList sections;
    public final ResultsHandler resultsHandler;
    /**
     * Becomes the ignoreOpenState of each nested LevelAdapter and is one of the checks for whether
     * that adapter must be rebuilt.
     */
    public boolean showTests;
    /**
     * Section key to ProgressState; it starts empty, so until entries are added every card binds
     * with dashes, zero rating and no levels.
     */
    public HashMap statsByKey = new HashMap();

    public SectionAdapter(FragmentActivity context, ArrayList sections, ResultsHandler settings) {
        this.context = context;
        this.sections = sections;
        this.resultsHandler = settings;
        // Computed before the observer is registered, so the first bind already sees the current
        // premium and feature state.
        this.showTests = shouldShowTests();
        AdRequestConfig.getInstance(context).changes.observe(context, new ObserverCallback(this, 11));
    }

    @Override // RecyclerView.Adapter
    public final int getItemCount() {
        return this.sections.size();
    }

    @Override // RecyclerView.Adapter
    public final void onBindViewHolder(ViewHolder holder, int position) {
        // Binds in three stages: colours and texts from the section config, then score figures
        // from its ProgressState, then the button and the nested grid according to readiness.
        LevelViewHolder levelViewHolder = (LevelViewHolder) holder;
        int total;
        int completed;
        int score;
        int maxStars;
        int earnedStars;
        ArrayList sections = this.sections;
        ExerciseConfig exerciseConfig = (ExerciseConfig) sections.get(position);
        SectionItemBinding sectionItemBinding = levelViewHolder.binding;
        ExerciseConfig exerciseConfig2 = (ExerciseConfig) sections.get(position);
        int iconRes = exerciseConfig2.iconRes;
        int shadeRes = exerciseConfig2.shadeRes;
        CardView cardView = sectionItemBinding.card;
        FragmentActivity hostActivity = this.context;
        // The card background uses shadeRes, while the icon, texts, stars and progress indicator
        // all use colorRes.
        cardView.setCardBackgroundColor(ContextCompat.getColor(hostActivity, shadeRes));
        sectionItemBinding.title.setText(exerciseConfig2.titleRes);
        sectionItemBinding.subtitle.setText(exerciseConfig2.subtitleRes);
        sectionItemBinding.icon.setImageResource(iconRes);
        sectionItemBinding.icon.setColorFilter(ContextCompat.getColor(hostActivity, exerciseConfig2.colorRes));
        sectionItemBinding.title.setTextColor(ContextCompat.getColor(hostActivity, exerciseConfig2.colorRes));
        sectionItemBinding.subtitle.setTextColor(ContextCompat.getColor(hostActivity, exerciseConfig2.colorRes));
        sectionItemBinding.labelText.setTextColor(ContextCompat.getColor(hostActivity, exerciseConfig2.colorRes));
        sectionItemBinding.scoreText.setTextColor(ContextCompat.getColor(hostActivity, exerciseConfig2.colorRes));
        sectionItemBinding.statText.setTextColor(ContextCompat.getColor(hostActivity, exerciseConfig2.colorRes));
        // mutate() gives this RatingBar's drawable its own state, so tinting one card does not
        // recolour other bars that share it.
        sectionItemBinding.ratingBar.getProgressDrawable().mutate().setColorFilter(ContextCompat.getColor(hostActivity, exerciseConfig2.colorRes), PorterDuff.Mode.SRC_ATOP);
        sectionItemBinding.progress.setIndicatorColor(ContextCompat.getColor(hostActivity, exerciseConfig2.colorRes));
        // Alpha 48 out of 255 makes the track a faint version of the indicator colour.
        sectionItemBinding.progress.setTrackColor(ColorUtils.setAlphaComponent(ContextCompat.getColor(hostActivity, exerciseConfig2.colorRes), 48));
        ProgressState progressState = (ProgressState) this.statsByKey.get(exerciseConfig2.key);
        ResultSummary summary;
        // A missing state, or a state without a ResultSummary cursor, zeroes every figure; the
        // assignment inside the condition runs only when progressState is non-null.
        if (progressState == null || (summary = progressState.cursor) == null) {
            maxStars = 0;
            earnedStars = 0;
            total = 0;
            completed = 0;
            score = 0;
        } else {
            total = summary.testCount;
            completed = summary.answeredTests;
            score = summary.totalScore;
            // The stars come from questions and right answers, not from the score.
            maxStars = summary.totalQuestions;
            earnedStars = summary.totalRightAnswers;
        }
        // Scales the right-answer share to the bar's star count: 30 right of 40 questions on 5
        // stars gives 0.75 × 5 = 3.75. With no questions the rating is 0, avoiding a division by
        // zero.
        float rating = maxStars > 0 ? (float) earnedStars / maxStars * sectionItemBinding.ratingBar.getNumStars() : 0.0f;
        // Dashes rather than zeros mark a section that has no summary yet.
        if (progressState == null || progressState.cursor == null) {
            sectionItemBinding.scoreText.setText("—");
            sectionItemBinding.statText.setText("—");
        } else {
            sectionItemBinding.scoreText.setText(String.valueOf(score));
            sectionItemBinding.statText.setText(completed + "/" + total);
        }
        sectionItemBinding.ratingBar.setRating(rating);
        // The max is at least 1, so a section with 0 tests still has a valid range and shows an
        // empty bar; 3 of 8 completed fills three eighths.
        sectionItemBinding.progress.setMax(Math.max(total, 1));
        sectionItemBinding.progress.setProgress(completed);
        ExerciseConfig section = (ExerciseConfig) sections.get(position);
        SectionItemBinding sectionItemBinding2 = levelViewHolder.binding;
        // The listener is set on every bind, so a recycled card never keeps the previous section's
        // handler.
        sectionItemBinding2.actionButton.setOnClickListener(new MultiClickListener2(18, this, section));
        MaterialButton materialButton = sectionItemBinding2.actionButton;
        // Button colours use the section's strokeRes and trackRes, separate from the colorRes used
        // above.
        DrawableCompat.setTint(materialButton.getBackground(), ContextCompat.getColor(hostActivity, section.strokeRes));
        materialButton.setTextColor(ContextCompat.getColor(hostActivity, section.trackRes));
        materialButton.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(hostActivity, section.trackRes)));
        ProgressState progressState2 = (ProgressState) this.statsByKey.get(exerciseConfig.key);
        // Ready needs both a ProgressState and its ready flag; levels may still be null while
        // ready, and then the loading bar is shown below.
        boolean isReady = (progressState2 == null || !progressState2.ready) ? false : true;
        boolean isFinished = progressState2 != null ? progressState2.finished : false;
        ArrayList levels = progressState2 != null ? progressState2.items : null;
        // 0 and 8 are View.VISIBLE and View.GONE.
        sectionItemBinding2.divider.setVisibility(isReady ? 0 : 8);
        sectionItemBinding2.adContainer.setVisibility(isReady ? 0 : 8);
        materialButton.setText(hostActivity.getResources().getString(isReady ? 2131820903 : 2131821280));
        materialButton.setIconResource(isReady ? 2131165473 : 2131165474);
        RecyclerView rv = sectionItemBinding2.recycler;
        if (isReady) {
            if (levels != null) {
                rv.setHasFixedSize(true);
                // Orientation 2 is landscape, giving 4 columns there and 2 otherwise.
                int spanCount = hostActivity.getResources().getConfiguration().orientation == 2 ? 4 : 2;
                RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                // The layout manager is replaced only when it is not a grid or its span count
                // differs, so rotating switches between 2 and 4 columns while ordinary rebinds
                // keep the existing one.
                if (!(layoutManager instanceof GridLayoutManager) || ((GridLayoutManager) layoutManager).getSpanCount() != spanCount) {
                    rv.setLayoutManager(new GridLayoutManager(hostActivity, spanCount));
                }
                // the nested adapter is only rebuilt when the section, its level count, its loaded
                // levels (a reload after a test) or the premium state changed
                Object tag = rv.getTag(R.id.sectionAdapterKeyTag);
                Object tag2 = rv.getTag(R.id.sectionAdapterSizeTag);
                // The section key and level count are stored as tags on the RecyclerView. A
                // recycled card showing another section, or a changed level count, gets a new
                // LevelAdapter, and so do a reloaded list and a change of premium. Otherwise the
                // existing one is kept.
                if (!section.key.equals(tag) || !(tag2 instanceof Integer) || ((Integer) tag2).intValue() != levels.size() || !(rv.getAdapter() instanceof LevelAdapter) || ((LevelAdapter) rv.getAdapter()).items != levels || ((LevelAdapter) rv.getAdapter()).ignoreOpenState != this.showTests) {
                    // The section title becomes the heading. The tags are written only after the
                    // new adapter is set, so the next bind compares against this adapter.
                    rv.setAdapter(new LevelAdapter(this.context, ContextCompat.getString(hostActivity, section.titleRes), this.showTests, levels, section));
                    rv.setTag(R.id.sectionAdapterKeyTag, section.key);
                    rv.setTag(R.id.sectionAdapterSizeTag, Integer.valueOf(levels.size()));
                }
                sectionItemBinding2.loadingBar.setVisibility(8);
            } else {
                // Ready but levels not loaded yet: the divider and loading bar show, and any
                // adapter already on the grid is left in place.
                sectionItemBinding2.divider.setVisibility(0);
                sectionItemBinding2.loadingBar.setVisibility(0);
            }
            // The native ad is requested on every ready bind, with or without levels.
            RelativeLayout adLayout = (RelativeLayout) sectionItemBinding2.adContainer.findViewById(2131230801);
            new MainMenuHandler(sectionItemBinding2.adContainer.getContext(), 1).loadNativeAd(adLayout, 2);
            return;
        }
        // Not ready: the grid loses its adapter and both tags, so the next ready bind always
        // builds a fresh LevelAdapter, and the ad container is emptied.
        sectionItemBinding2.loadingBar.setVisibility(8);
        sectionItemBinding2.divider.setVisibility(8);
        rv.setAdapter(null);
        rv.setTag(R.id.sectionAdapterKeyTag, null);
        rv.setTag(R.id.sectionAdapterSizeTag, null);
        sectionItemBinding2.adContainer.removeAllViews();
    }

    @Override // RecyclerView.Adapter
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same lookup chain as LevelAdapter: missingId names the first absent view in the
        // exception. The binding is assigned right after construction because LevelViewHolder's
        // constructor takes only the root view.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(2131427386, parent, false);
        int missingId = 2131230801;
        RelativeLayout adContainer = (RelativeLayout) inflate.findViewById(2131230801);
        if (adContainer != null) {
            missingId = R.id.action_button;
            MaterialButton actionButton = (MaterialButton) inflate.findViewById(R.id.action_button);
            if (actionButton != null) {
                missingId = R.id.card;
                CardView card = (CardView) inflate.findViewById(R.id.card);
                if (card != null) {
                    missingId = R.id.cardRow;
                    if (((LinearLayout) inflate.findViewById(R.id.cardRow)) != null) {
                        missingId = R.id.circularProgress;
                        LinearProgressIndicator progress = (LinearProgressIndicator) inflate.findViewById(R.id.circularProgress);
                        if (progress != null) {
                            missingId = R.id.ratingBar;
                            RatingBar ratingBar = (RatingBar) inflate.findViewById(R.id.ratingBar);
                            if (ratingBar != null) {
                                missingId = R.id.recycler;
                                RecyclerView recycler = (RecyclerView) inflate.findViewById(R.id.recycler);
                                if (recycler != null) {
                                    missingId = R.id.score_text_view;
                                    TextView scoreText = (TextView) inflate.findViewById(R.id.score_text_view);
                                    if (scoreText != null) {
                                        missingId = R.id.score_text_view_label;
                                        TextView labelText = (TextView) inflate.findViewById(R.id.score_text_view_label);
                                        if (labelText != null) {
                                            missingId = R.id.subtitle;
                                            TextView subtitle = (TextView) inflate.findViewById(R.id.subtitle);
                                            if (subtitle != null) {
                                                missingId = 2131231525;
                                                ImageView icon = (ImageView) inflate.findViewById(2131231525);
                                                if (icon != null) {
                                                    missingId = R.id.top_divider;
                                                    LinearLayout divider = (LinearLayout) inflate.findViewById(R.id.top_divider);
                                                    if (divider != null) {
                                                        missingId = R.id.title;
                                                        TextView title = (TextView) inflate.findViewById(R.id.title);
                                                        if (title != null) {
                                                            missingId = R.id.tv_stars;
                                                            TextView statText = (TextView) inflate.findViewById(R.id.tv_stars);
                                                            if (statText != null) {
                                                                missingId = R.id.uiLoadingBar;
                                                                ProgressBar loadingBar = (ProgressBar) inflate.findViewById(R.id.uiLoadingBar);
                                                                if (loadingBar != null) {
                                                                    LinearLayout root = (LinearLayout) inflate;
                                                                    LevelViewHolder levelViewHolder = new LevelViewHolder(root);
                                                                    levelViewHolder.binding = new SectionItemBinding(root, adContainer, actionButton, card, progress, ratingBar, recycler, scoreText, labelText, subtitle, icon, divider, title, statText, loadingBar);
                                                                    return levelViewHolder;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * True for premium users, or when features holds Boolean.TRUE under tests; a missing entry,
     * false, or a string such as "true" all give false.
     */
    public final boolean shouldShowTests() {
        AdRequestConfig userSettings = AdRequestConfig.getInstance(this.context);
        return userSettings.isPremium() || Boolean.TRUE.equals(userSettings.features.get("tests"));
    }
}
