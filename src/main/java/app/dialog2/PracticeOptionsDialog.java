/*
 * Builds the practice setup dialog with four chip rows: word period, question type, selection mode
 * and exercise mode. buildLayout fills selectedOptions with one default per row. Each chip tap
 * reports to a GroupClickListener. startPractice turns the map into extras for PracticeActivity.
 * fromPractice, fixed in the constructor, decides whether locked options can be preselected and
 * started directly or must go through the ad dialog in OptionClickListener.
 */
package app.dialog2;

import app.dialog.BaseDialog;

import holders.WordItemHolder;
import options.TitledOption;

import app.practice.QuestionType;
import app.practice.WordPeriod;
import app.practice.SelectionMode;
import app.practice.ExerciseMode;

import app.main.AdRequestConfig;

import app.quiz.LessonViewModel;

import androidx.fragment.app.FragmentActivity;

import chips.ChipGroupUtils;
import app.util.OptionKeys;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.practice.PracticeActivity;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PracticeOptionsDialog extends BaseDialog {
    public final FragmentActivity activity;
    public final LessonViewModel settings;
    /**
     * The option key maps to the chosen value. startPractice accepts only the WORD_LIST,
     * QUESTION_MODE, FORM_MODE and ANSWER_MODE keys and throws on any other key.
     */
    public final HashMap<String, Object> selectedOptions = new HashMap<>();
    /**
     * True when the user may start locked options directly; when false, locked choices are routed
     * through the ad dialog.
     */
    public final boolean fromPractice;
    /**
     * Set by the first startPractice call so that repeated taps or ad callbacks cannot launch a
     * second activity.
     */
    public boolean launched = false;

    public PracticeOptionsDialog(
            @NonNull FragmentActivity activity, @NonNull LessonViewModel viewModel) {
        super(activity);
        this.activity = activity;
        this.settings = viewModel;

        AdRequestConfig userData = AdRequestConfig.instanceFor(activity);
        if (userData.isPremium()) {
            fromPractice = true;
        } else {
            var b = Boolean.TRUE;
            HashMap<String, Boolean> map = userData.features;
            // Boolean.TRUE.equals treats a missing feature entry, which is null, as not granted.
            // Any one granted feature or unlock level 3 is enough.
            fromPractice = b.equals(map.get("practice"))
                    || b.equals(map.get("practice_context"))
                    || b.equals(map.get("practice_writing"))
                    || userData.isUnlocked(3);
        }
    }

    @Override
    public final int getStyle() {
        return 3;
    }

    @Override
    public final float getWidthRatio() {
        return isLandscape() ? 0.6F : 0.9f;
    }

    @Override
    public final void buildLayout() {
        prefs.refresh();
        setIcon(R.drawable.icon_practice);
        setTitle(getContext().getString(R.string.button_practice_until_weak));
        View view = getLayoutInflater().inflate(R.layout.dialog_practice_options, null);

        LinearLayout list = view.findViewById(R.id.ll_dialog_practice__options);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        HashMap<String, Object> selectedMap = selectedOptions;
        LessonViewModel settings = this.settings;

        // Only periods that contain words are offered
        List<WordPeriod> dayNumbers = new ArrayList<>();
        for (WordPeriod dayNum : WordPeriod.values()) {
            if (!dayNum.getWords(settings).isEmpty()) {
                dayNumbers.add(dayNum);
            }
        }
        // If no period has words, days is empty and the word row is left without a selection.
        WordPeriod[] days = dayNumbers.toArray(new WordPeriod[0]);
        WordItemHolder[] holders = {
                new WordItemHolder(1, R.drawable.icon_days, days),
                new WordItemHolder(2, R.drawable.icon_alphabet, QuestionType.values()),
                new WordItemHolder(3, R.drawable.icon_examples, SelectionMode.values()),
                new WordItemHolder(4, R.drawable.icon_game_mode, ExerciseMode.values())
        };
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0; i < holders.length; i++) {
            WordItemHolder holder = holders[i];
            View row = inflater.inflate(R.layout.row_practice_option, list, false);
            ImageView icon = row.findViewById(R.id.iv_icon);
            FrameLayout optionsLayout = row.findViewById(R.id.lyt_options);
            icon.setImageResource(holder.iconRes);
            FlexboxLayout options = new FlexboxLayout(getContext(), null);
            options.setFlexWrap(FlexWrap.WRAP);
            options.setJustifyContent(JustifyContent.FLEX_START);
            optionsLayout.addView(options);
            // The last argument is true only when the user lacks access.
            ChipGroupUtils.populate(getContext(), options, holder.values,
                    new PracticeOptionsAdapter(this), new GroupClickListener(0, this, holder),
                    true, !fromPractice);

            // Prefill
            Enum<?>[] values = holder.values;
            Object selectedValue;
            switch (holder.kind) {
                case 2, 3, 4 -> {
                    if (fromPractice) {
                        // Selects the first option
                        selectedValue = (values.length > 0) ? values[0] : null;
                    } else {
                        // Selects the first option that is not locked
                        selectedValue = null;
                        // Non-TitledOption values count as unlocked. For example, values [A
                        // locked, B unlocked, C] give B.
                        for (Enum<?> curValue : values) {
                            if (!(curValue instanceof TitledOption)
                                    || !((TitledOption) curValue).isLocked()) {
                                selectedValue = curValue;
                                break;
                            }
                        }
                        if (selectedValue == null && values.length > 0) {
                            // When every value is locked, the first one is still preselected so
                            // the row is never empty. Starting will then go to the ad dialog.
                            selectedValue = values[0];
                        }
                    }
                    if (selectedValue != null) {
                        ChipGroupUtils.select(options, selectedValue);
                        selectedMap.put(OptionKeys.keyFor(holder.kind), selectedValue);
                    }
                }
                case 1 -> {
                    // words: keep the current period if it is offered, else the first one
                    if (values.length > 0) {
                        selectedValue = settings.dayFilter.getValue();
                        // Here values is days, so a stored period whose words have become empty is
                        // replaced by days[0]. The length check above keeps that index valid.
                        if (selectedValue == null || !Arrays.asList(values).contains(selectedValue)) {
                            selectedValue = days[0];
                        }
                        ChipGroupUtils.select(options, selectedValue);
                        selectedMap.put(OptionKeys.keyFor(holder.kind), selectedValue);
                    }
                }
            }

            list.addView(row);
        }
        MaterialButton acceptButton = view.findViewById(R.id.btn_dialog_practice_options_start);
        MaterialButton cancelButton = view.findViewById(R.id.btn_dialog_practice_options_cancel);
        acceptButton.setOnClickListener(new OptionClickListener(this, 0));
        cancelButton.setOnClickListener(new OptionClickListener(this, 1));
        setContent(view);
    }

    public final void startPractice() {
        // Both OptionClickListener and PracticeOptionsAdapter call this method, so only the first
        // call proceeds.
        if (launched) return;
        launched = true;
        Window win = getWindow();
        // Block touches while the practice is being started
        if (win != null) win.setFlags(16, 16);
        Context context = getContext();
        Intent intent = new Intent(context, PracticeActivity.class);
        HashMap<String, Object> options = this.selectedOptions;
        for (Map.Entry<String, Object> curEntry : options.entrySet()) {
            Object curValue = curEntry.getValue();
            String key = curEntry.getKey();
            // A null key is rejected before the string comparisons, which would otherwise throw on
            // key.equals.
            if (key == null) {
                throw new NullPointerException("Name is null");
            }
            // Maps the option key back to its type
            int optionType;
            // Each map key is turned back into its option kind 1 to 4 so the extra name comes from
            // OptionKeys.keyFor, the same function buildLayout used.
            if (key.equals("WORD_LIST")) {
                optionType = 1;
            } else if (key.equals("QUESTION_MODE")) {
                optionType = 2;
            } else if (key.equals("FORM_MODE")) {
                optionType = 3;
            } else {
                if (!key.equals("ANSWER_MODE")) {
                    throw new IllegalArgumentException("No enum constant com.veltario.irregularverbs.enums.PracticeOptionType."
                            .concat(key));
                }
                optionType = 4;
            }
            if (curValue instanceof Enum) {
                // Enum values are sent by constant name so the receiving activity can look them up
                // with valueOf. Other values fall back to toString. buildLayout never stores null,
                // which toString would fail on.
                intent.putExtra(OptionKeys.keyFor(optionType), ((Enum<?>) curValue).name());
            } else {
                intent.putExtra(OptionKeys.keyFor(optionType), curValue.toString());
            }
        }
        Object curValue = options.get("WORD_LIST");
        if (curValue instanceof WordPeriod) {
            List<Integer> wordIds = ((WordPeriod) curValue).getWords(settings);
            if (wordIds != null && !wordIds.isEmpty()) {
                // The ids are copied into an ArrayList because the intent extra requires that
                // type. An empty or null list sends no wordIds extra at all.
                intent.putIntegerArrayListExtra("wordIds", new ArrayList<>(wordIds));
            }
        }
        context.startActivity(intent);
        dismiss();
    }
}
