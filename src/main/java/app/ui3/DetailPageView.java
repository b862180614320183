/*
 * Assembles a vertical detail page for one Session: a reminder section, a divider, a table with
 * one row per VerbTense, the example block for the BASE tense and a tinted indicator. buildContent
 * stores the lifecycle owner and builds the page; it calls buildCategoryView, which picks the
 * sentences and verb form by tense ordinal and uses AdRequestConfig to decide whether examples and
 * pronunciation are shown. Row clicks and settings changes are handed to ClickHandler and
 * PracticeDataObserver together with this controller and the root layout.
 */
package app.ui3;

import app.R;

import app.base.BaseController;

import app.dialog.ProgressClickListener;

import app.practice.VerbTense;

import app.main.AdRequestConfig;

import app.chart.ExampleGroupBinder;

import app.chart.TextFormatter;

import app.model.ExampleLine;

import app.model.ExampleSet;

import app.practice.handlers.PracticeDataObserver;

import app.session.Session;

import app.tasks.DeferredPopulate;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the detail page: reminder section, a table with one row per tense
 * and the example block of the selected tense.
 */
public final class DetailPageView extends BaseController {

    public final Activity activity;
    public final Session data;

    /**
     * Tense whose example block is shown; buildContent resets it to BASE on every build.
     */
    public VerbTense category = VerbTense.BASE;
    public LinearLayout contentView;

    public LifecycleOwner lifecycleOwner;

    public DetailPageView(Context context, AndroidViewModel tracker, Session data) {
        super(context, tracker);
        this.activity = (Activity) context;
        this.data = data;
    }

    public final LinearLayout buildCategoryView(VerbTense category) {
        Context ctx = activity;
        AdRequestConfig settings = AdRequestConfig.getInstance(ctx);
        boolean isPremium = settings.isPremium();
        // A feature flag counts only when its map value is exactly Boolean.TRUE; a missing key or
        // a false value falls through to the premium and unlock checks.
        boolean showExamples = isPremium || Boolean.TRUE.equals(settings.features.get("examples")) || settings.isUnlocked(2);
        AdRequestConfig pronunciationSettings = AdRequestConfig.getInstance(ctx);
        // Pronunciation uses the same pattern as examples, but with its own feature key and unlock
        // index 1 instead of 2.
        boolean showPronunciation = pronunciationSettings.isPremium() || Boolean.TRUE.equals(pronunciationSettings.features.get("pronunciation")) || pronunciationSettings.isUnlocked(1);
        ExampleGroupBinder tempBinder = new ExampleGroupBinder(ctx, 4);
        int listOrdinal = category.ordinal();
        // Ordinal 1 selects the past simple sentences, ordinal 2 the past participle sentences,
        // and any other ordinal the base sentences.
        List configItem = listOrdinal != 1 ? listOrdinal != 2 ? data.baseSentences : data.pastParticipleSentences : data.pastSimpleSentences;
        int formOrdinal = category.ordinal();
        // Ordinals 0, 1 and 2 map to the base, past simple and past participle forms; any later
        // tense gets an empty string.
        String form = formOrdinal != 0 ? formOrdinal != 1 ? formOrdinal != 2 ? "" : data.pastParticiple : data.pastSimple : data.baseForm;
        // Wrapping in a singleton list and reading index 0 returns the same ExampleSet that was
        // just constructed.
        ExampleSet exampleSet = (ExampleSet) Collections.singletonList(new ExampleSet(form, configItem, showExamples, showPronunciation, category.colorRes, category.lightColorRes)).get(0);
        // fullWidth decides whether the remaining examples are added directly or placed under the
        // locking overlay.
        boolean fullWidth = exampleSet.fullWidth;
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View firstView = inflater.inflate(2131427429, null, false);
        View restView = inflater.inflate(2131427429, null, false);
        ViewGroup firstGroup = firstView.findViewById(2131231063);
        ViewGroup restGroup = restView.findViewById(2131231063);
        List examples = exampleSet.examples;
        // The first example is always shown, the rest may be locked behind an overlay
        tempBinder.bind(firstGroup, exampleSet, examples.isEmpty() ? examples : examples.subList(0, 1), examples.size() <= 1);
        tempBinder.bind(restGroup, exampleSet, examples.isEmpty() ? Collections.emptyList() : examples.subList(1, examples.size()), true);
        if (!fullWidth) {
            // The populate task is posted to run later on the UI thread, after this method has
            // returned the layout.
            restView.post(new DeferredPopulate(tempBinder, restGroup, restView, 6));
        }
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (fullWidth) {
            layout.addView(firstView);
            layout.addView(restView);
        } else if (restGroup.getChildCount() == 0) {
            layout.addView(firstView);
        } else {
            layout.addView(firstView);
            FrameLayout lockedFrame = new FrameLayout(ctx);
            lockedFrame.addView(restView);
            // Transparent cover that swallows touches on the locked examples
            View blocker = new View(ctx);
            blocker.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            blocker.setClickable(true);
            blocker.setFocusable(true);
            // The blocker is added after restView, so it is drawn above the examples and receives
            // touches on them first.
            lockedFrame.addView(blocker);
            MaterialButton button = new MaterialButton(ctx, null);
            button.setText(ctx.getString(2131821478));
            button.setTextColor(ContextCompat.getColor(ctx, exampleSet.lightColorRes));
            button.setCornerRadius((int) ctx.getResources().getDimension(2131099748));
            button.setBackgroundTintList(ContextCompat.getColorStateList(ctx, exampleSet.colorRes));
            button.setStateListAnimator(null);
            button.setAllCaps(true);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            button.setLayoutParams(params);
            button.setOnClickListener(new ProgressClickListener(tempBinder, restView, lockedFrame, blocker, button));
            // The button is added last so it sits above the blocker and stays clickable.
            lockedFrame.addView(button, params);
            layout.addView(lockedFrame);
        }
        return layout;
    }

    public final View buildContent(LifecycleOwner owner) {
        // Kept so the settings observer below can be bound to this owner.
        this.lifecycleOwner = owner;
        Context ctx = activity;
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);

        AndroidViewModel tracker = (AndroidViewModel) model;
        MeaningListView reminderPrefs = new MeaningListView(ctx, tracker);
        FrameLayout reminderView = null;
        // The reminder section is populated only when a Session is present.
        if (data != null) {
            reminderView = new FrameLayout(ctx);
            reminderPrefs.populate(reminderView, data);
        }
        root.addView(reminderView);

        View divider = new View(ctx);
        divider.setLayoutParams(new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (int) ctx.getResources().getDimension(R.dimen.divider)));
        root.addView(divider);

        /* ── Table with one row per tense ── */
        TextFormatter tempToggle = new TextFormatter(ctx);
        List<ExampleLine> condition = new ArrayList<>();
        // Rows follow the enum's declaration order, each labeled from labelRes, with the same
        // ordinal-to-form mapping used in buildCategoryView.
        for (VerbTense categoryType : VerbTense.values()) {
            String label = ctx.getString(categoryType.labelRes);
            int formOrdinal = categoryType.ordinal();
            String content = formOrdinal != 0 ? formOrdinal != 1 ? formOrdinal != 2 ? "" : data.pastParticiple : data.pastSimple : data.baseForm;
            condition.add(new ExampleLine(label, content, categoryType, 0, categoryType.colorRes, 2131165327, categoryType.lightColorRes));
        }
        View renderedTable = tempToggle.buildView(condition);
        root.addView(renderedTable);

        this.category = VerbTense.BASE;
        this.contentView = buildCategoryView(this.category);
        root.addView(contentView);

        // Observe settings changes
        if (this.lifecycleOwner != null) {
            // The observer is registered only when an owner was passed, and it receives this
            // controller and root.
            AdRequestConfig.getInstance(ctx).changes.observe(this.lifecycleOwner, new PracticeDataObserver(6, this, root));
        }

        // Colored indicator below the table
        View indicator = new View(ctx);
        indicator.setBackgroundResource(R.drawable.round_bottom);

        int indicatorHeight = (int) ctx.getResources().getDimension(R.dimen.category_indicator_height);
        indicator.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, indicatorHeight));
        root.addView(indicator);

        // Make the table rows clickable.
        if (renderedTable instanceof LinearLayout) {
            LinearLayout castedTable = (LinearLayout) renderedTable;

            // Collect the rows that carry a toggle.
            List<View> topRows = new ArrayList<>();
            for (int i = 0; i < castedTable.getChildCount(); i++) {
                View rowV = castedTable.getChildAt(i);
                // Only children that contain a TOGGLE view count as rows; with children header,
                // row, row, the two rows get indexes 0 and 1.
                if (rowV.findViewById(R.id.TOGGLE) != null) {
                    topRows.add(rowV);
                }
            }

            for (int i = 0; i < topRows.size(); i++) {
                View rowV = topRows.get(i);
                int finalIndex = i;
                // Each handler gets the row's index among toggle rows, not among all table
                // children.
                rowV.setOnClickListener(new ClickHandler(this, finalIndex, root, indicator));
            }

            // Indicator starts in the first tense's color
            VerbTense initialCategory = VerbTense.values()[0];
            // The first enum constant's light color matches the BASE block built above.
            indicator.getBackground().setTint(ContextCompat.getColor(ctx, initialCategory.lightColorRes));
        }

        return root;
    }
}
