package app.settings.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;

import app.dialog.MultiClickListener2;
import app.main.AdRequestConfig;
import app.practice.Language;
import app.speech.ChipSelectable;

import com.veltario.irregularverbs.R;

/**
 * The translation row: a checkbox that shows translations or not and, while they show, a chip per
 * language. The chips (FilterClickListener) and the checkbox (MultiClickListener2 kind 6) store the
 * language in the settings and open its translations.
 */
public final class AdaptationRow implements SettingsItem {
    public Context context;
    public CheckBox checkBox;
    public View detailsView;
    // The language chosen last. It stays while translations are off, so checking the box again
    // brings it back.
    public Language selection;
    public final ArrayList<ChipSelectable> chips = new ArrayList<>();

    @Override
    public void bindView(View view) {
        this.context = view.getContext();
        this.checkBox = view.findViewById(R.id.checkbox_translation);
        this.detailsView = view.findViewById(R.id.translation_languages);
        this.selection = AdRequestConfig.getInstance(context).getLanguage();
        for (Language language : Language.values()) {
            ChipSelectable chip = new ChipSelectable(context);
            chip.setText(language.displayName.replace('\n', ' '));
            chip.setChipIconResource(language.flagRes);
            chips.add(chip);
            ((ViewGroup) detailsView).addView(chip);
        }
        for (int i = 0; i < chips.size(); i++) {
            chips.get(i).setOnClickListener(new FilterClickListener(this, chips, chips.get(i), Language.values()[i]));
        }
        checkBox.setOnClickListener(new MultiClickListener2(6, this, checkBox));
    }

    @Override
    public void refresh() {
        boolean on = AdRequestConfig.getInstance(context).getLanguage() != null;
        checkBox.setChecked(on);
        detailsView.setVisibility(on ? View.VISIBLE : View.GONE);
        for (int i = 0; i < chips.size(); i++) {
            chips.get(i).setSelectedState(Language.values()[i] == selection);
        }
    }
}
