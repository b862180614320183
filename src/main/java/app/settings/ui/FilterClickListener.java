/*
 * Click handler for one language chip. It clears the selection on every chip in items, selects its
 * own chip, stores target as the row's and the app's language, then asks the repository's
 * TranslationDatabase to open the database for that language code.
 */
package app.settings.ui;

import app.main.AdRequestConfig;
import app.main.AppRepository2;
import app.speech.ChipSelectable;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import app.store.TranslationDatabase;
import app.practice.Language;

public final class FilterClickListener implements View.OnClickListener {
    public final AdaptationRow owner;
    public final ArrayList items;
    public final ChipSelectable selected;
    public final Language target;

    public FilterClickListener(AdaptationRow owner, ArrayList items, ChipSelectable selected, Language target) {
        this.owner = owner;
        this.items = items;
        this.selected = selected;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        AdaptationRow session = this.owner;
        Iterator iterator = this.items.iterator();

        // Deselecting every chip first, the clicked one included, leaves exactly one selected when
        // selected is among items.
        while (iterator.hasNext()) {
            ((ChipSelectable) iterator.next()).setSelectedState(false);
        }

        this.selected.setSelectedState(true);
        // The language is stored on the row, then in config, then passed to the repository
        // callback. The callback's code is read back from the field just set.
        Language lang = session.selection = this.target;
        AdRequestConfig config = AdRequestConfig.getInstance(session.context);
        config.setLanguage(lang);
        AppRepository2 repository = AppRepository2.getInstance(session.context);
        String code = session.selection.code;
        ((TranslationDatabase) repository.callbacks).openTranslationDb((Context) repository.context, code);
    }
}
