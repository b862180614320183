/*
 * Shows a list of words, each with its level, a definition block, three verb-form example lines
 * and a progress row. setItems loads the rows for a list of word ids from the word database and
 * their translations from the translation database, in the order the ids were given.
 * onCreateViewHolder checks every required child view. onBindViewHolder fills them, reusing the
 * definition and example views while a container's tag still equals the new data. Item ids are
 * word ids, so rows keep stable identities across reloads. removeAt drops a single row without
 * reloading.
 */
package app.stats.ui;

import app.chart.SpeechPlayer;
import app.chart.TextFormatter;
import app.dialog.MultiClickListener2;
import app.main.AdRequestConfig;
import app.main.AppRepository2;
import app.practice.VerbTense;
import app.quiz.LessonViewModel;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.model.ExampleLine;
import app.stats.model.WordItem;
import app.model.WordSection;
import app.stats.views.WordItemViews;
import app.store.TranslationDatabase;
import app.store.WordDatabase;
import app.store.WordDetails;
import app.ui3.ProgressRowView;
import app.ui4.CctTransportBackend;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class WordListAdapter extends RecyclerView.Adapter<ViewHolder> {
    public final Activity activity;
    public final String language;
    public final LessonViewModel lessonViewModel;
    public final TextFormatter textFormatter;
    public final SpeechPlayer speechPlayer;
    /**
     * When true, binding skips the level text and the definition block.
     */
    public final boolean compact;
    /**
     * Rows in display order; replaced by setItems and shortened by removeAt.
     */
    public final ArrayList<WordItem> items = new ArrayList<>();

    public WordListAdapter(Activity activity, ArrayList<Integer> ids, LessonViewModel lessonViewModel, boolean compact) {
        this.activity = activity;
        this.lessonViewModel = lessonViewModel;
        this.compact = compact;
        AdRequestConfig config = AdRequestConfig.getInstance(activity);
        // Falls back to an empty code when no language is configured.
        this.language = config.getLanguage() != null ? config.getLanguage().code : "";
        this.speechPlayer = new SpeechPlayer(activity, true);
        this.textFormatter = new TextFormatter(activity);
        // Set here, before any observer can be registered, since RecyclerView refuses to change
        // this flag once the adapter has observers.
        setHasStableIds(true);
        setItems(ids);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Word id, matching the stable-id setting made in the constructor.
        return items.get(position).id;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131427387, parent, false);
        // Id of the child currently looked up, reported if it is missing
        int missingId = 2131230989;
        CardView card = (CardView) view.findViewById(2131230989);
        if (card != null) {
            // Each step moves `missingId` to the next child before looking it up, so the exception
            // below names the first child that is absent.
            missingId = 2131231165;
            TextView levelText = (TextView) view.findViewById(2131231165);
            if (levelText != null) {
                missingId = 2131231210;
                LinearLayout definitionGroup = (LinearLayout) view.findViewById(2131231210);
                if (definitionGroup != null) {
                    missingId = 2131231211;
                    Space divider = (Space) view.findViewById(2131231211);
                    if (divider != null) {
                        missingId = 2131231473;
                        // This second Space is only checked for presence; no field keeps it.
                        if ((Space) view.findViewById(2131231473) != null) {
                            missingId = 2131231634;
                            LinearLayout exampleGroup = (LinearLayout) view.findViewById(2131231634);
                            if (exampleGroup != null) {
                                missingId = 2131231636;
                                FrameLayout progressGroup = (FrameLayout) view.findViewById(2131231636);
                                if (progressGroup != null) {
                                    WordItemViews views = new WordItemViews();
                                    views.root = (LinearLayout) view;
                                    views.wordCardContainer = card;
                                    views.wordTxtLevel = levelText;
                                    views.wordGrpDefinition = definitionGroup;
                                    views.wordSpcDivider = divider;
                                    views.wordGrpExample = exampleGroup;
                                    views.wordGrpProgress = progressGroup;
                                    return new BindingViewHolder(views);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one lookup returned null; the message carries the resource name of
        // that child.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BindingViewHolder itemHolder = (BindingViewHolder) holder;
        // Uses the holder's current position; -1 means it is no longer tied to an adapter row, so
        // nothing is bound.
        int pos = itemHolder.getAdapterPosition();
        if (pos == -1) {
            return;
        }

        WordItem item = items.get(pos);

        if (!compact) {
            String levelText = activity.getString(2131821024) + ": " + item.level.toUpperCase();
            ((TextView) itemHolder.views.wordTxtLevel).setText(levelText);
            ((TextView) itemHolder.views.wordTxtLevel).setVisibility(View.VISIBLE);

            // Translations are preferred; meanings are shown when there are none
            List<String> sectionItems = item.translations != null && !item.translations.isEmpty() ? item.translations : item.meanings;
            // Chosen by reference, so the translations header is used only when that list was
            // picked; for example, with no translations the meanings list is shown under the other
            // header.
            int headerId = (sectionItems == item.translations) ? 2131821473 : 2131821131;

            Space divider = (Space) itemHolder.views.wordSpcDivider;
            LinearLayout container = (LinearLayout) itemHolder.views.wordGrpDefinition;

            // Clearing the tag here makes sure the next non-empty list is rebuilt rather than
            // matched against stale data.
            if (sectionItems.isEmpty()) {
                container.removeAllViews();
                container.setTag(null);
                divider.setVisibility(View.GONE);
            } else if (container.getTag() == null || !container.getTag().equals(sectionItems)) {
                container.removeAllViews();
                List<WordSection> sections = Collections.singletonList(new WordSection(language, headerId, sectionItems));
                container.addView(speechPlayer.buildView(sections));
                container.setTag(sectionItems);
                divider.setVisibility(View.VISIBLE);
            }
        }

        // Built fresh on every bind, one line per verb form in base, past simple and past
        // participle order.
        ExampleLine base = new ExampleLine(null, item.baseForm, VerbTense.BASE, 0, 2131034157, 2131165328, 2131034154);
        ExampleLine past = new ExampleLine(null, item.pastSimple, VerbTense.PAST_SIMPLE, 0, 2131035312, 2131165330, 2131035309);
        ExampleLine pp = new ExampleLine(null, item.pastParticiple, VerbTense.PAST_PARTICIPLE, 0, 2131035308, 2131165329, 2131035305);
        List<ExampleLine> examples = Arrays.asList(base, past, pp);

        Object containerTag = ((LinearLayout) itemHolder.views.wordGrpExample).getTag();
        LinearLayout exampleContainer = (LinearLayout) itemHolder.views.wordGrpExample;
        // List equality compares element by element, so the views are rebuilt only when some line
        // differs from the tagged list.
        if (containerTag == null || !exampleContainer.getTag().equals(examples)) {
            exampleContainer.removeAllViews();
            exampleContainer.addView(textFormatter.buildView(examples));
            exampleContainer.setTag(examples);
        }

        FrameLayout progressContainer = (FrameLayout) itemHolder.views.wordGrpProgress;
        // Unlike the other blocks, the progress row is rebuilt on every bind, with a fresh
        // callback tied to this adapter.
        progressContainer.removeAllViews();
        CctTransportBackend callback = new CctTransportBackend(this);
        ProgressRowView progressRowView = new ProgressRowView(activity, lessonViewModel, item.id, callback);
        // A null owner is passed when the activity is not a LifecycleOwner.
        LifecycleOwner lifecycleOwner = activity instanceof LifecycleOwner ? (LifecycleOwner) activity : null;
        progressContainer.addView(progressRowView.buildProgressView(lifecycleOwner));

        ((CardView) itemHolder.views.wordCardContainer).setOnClickListener(new MultiClickListener2(19, this, item));
    }

    public final void setItems(ArrayList<Integer> wordIds) {
        // Cleared first, so an empty or null id list leaves no rows and still notifies the list.
        items.clear();
        if (wordIds == null || wordIds.isEmpty()) {
            notifyDataSetChanged();
            return;
        }

        AppRepository2 repository = lessonViewModel.repository;
        ArrayList<WordItem> newItems = new ArrayList<>();
        if (!wordIds.isEmpty()) {
            WordDatabase wordDatabase = (WordDatabase) repository.wordDatabase;
            HashMap<Integer, WordDetails> detailsById = new HashMap<>();
            if (!wordIds.isEmpty()) {
                // One placeholder per id; for ids 5, 9 and 12 the clause becomes "_id IN (?,?,?)"
                // with the arguments "5", "9" and "12".
                StringBuilder selection = new StringBuilder("_id IN (");
                for (int i = 0; i < wordIds.size(); i++) {
                    selection.append('?');
                    if (i < wordIds.size() - 1) {
                        selection.append(',');
                    }
                }
                String where = selection.append(')').toString();
                String[] args = new String[wordIds.size()];
                for (int i = 0; i < wordIds.size(); i++) {
                    args[i] = String.valueOf(wordIds.get(i));
                }
                // Try-with-resources closes the cursor even if reading a row throws.
                try (Cursor cursor = ((SQLiteDatabase) wordDatabase.database).query("table_words", null, where, args, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        int idIndex = cursor.getColumnIndex("_id");
                        int levelIndex = cursor.getColumnIndex("level");
                        int baseFormIndex = cursor.getColumnIndex("base_form");
                        int pastSimpleIndex = cursor.getColumnIndex("past_simple");
                        int pastParticipleIndex = cursor.getColumnIndex("past_participle");
                        do {
                            // A null or absent _id column stores the row under key 0.
                            int id = idIndex >= 0 && !cursor.isNull(idIndex) ? cursor.getInt(idIndex) : 0;
                            String level = WordDatabase.readString(cursor, levelIndex);
                            String baseForm = WordDatabase.readString(cursor, baseFormIndex);
                            String pastSimple = WordDatabase.readString(cursor, pastSimpleIndex);
                            String pastParticiple = WordDatabase.readString(cursor, pastParticipleIndex);
                            ArrayList<String> meanings = WordDatabase.readStringList(cursor, "meaning_0", 2);
                            ArrayList<String> baseFormExamples = WordDatabase.readStringList(cursor, "base_form_example_0", 5);
                            ArrayList<String> pastSimpleExamples = WordDatabase.readStringList(cursor, "past_simple_example_0", 5);
                            ArrayList<String> pastParticipleExamples = WordDatabase.readStringList(cursor, "past_participle_example_0", 5);
                            // Keyed by id, so the query's row order does not matter; words are put
                            // in order by the loop over `wordIds` below.
                            detailsById.put(id, new WordDetails(level, baseForm, pastSimple, pastParticiple, meanings,
                                    baseFormExamples, pastSimpleExamples, pastParticipleExamples));
                        } while (cursor.moveToNext());
                    }
                }
            }

            TranslationDatabase translationDatabase = (TranslationDatabase) repository.translationDatabase;
            HashMap<Integer, List<String>> translationsById;
            // Runs while holding the lock on the translation database object, so it excludes any
            // other code that locks the same object.
            synchronized (translationDatabase) {
                translationsById = new HashMap<>();
                if (!wordIds.isEmpty()) {
                    for (int i = 0; i < wordIds.size(); i++) {
                        // Seeded with an empty list per requested id, so rows are kept only for
                        // ids that were asked for.
                        translationsById.put(wordIds.get(i), new ArrayList<>(2));
                    }
                    // When this database is absent every list stays empty, and each word falls
                    // back to loadTranslations later.
                    if ((SQLiteDatabase) translationDatabase.database != null) {
                        StringBuilder selection = new StringBuilder();
                        selection.append("_id IN (");
                        for (int i = 0; i < wordIds.size(); i++) {
                            selection.append('?');
                            if (i < wordIds.size() - 1) {
                                selection.append(',');
                            }
                        }
                        String where = selection.append(')').toString();
                        String[] args = new String[wordIds.size()];
                        for (int i = 0; i < wordIds.size(); i++) {
                            args[i] = String.valueOf(wordIds.get(i));
                        }
                        // "_id" followed by the two translation columns
                        String[] columns = new String[3];
                        columns[0] = "_id";
                        for (int c = 0; c < 2; c++) {
                            // For c = 0 and 1 this yields "translation_00" and "translation_01".
                            columns[c + 1] = "translation_0" + c;
                        }
                        try (Cursor cursor = ((SQLiteDatabase) translationDatabase.database).query("translate", columns, where, args, null, null, null)) {
                            if (cursor != null && cursor.moveToFirst()) {
                                int idIndex = cursor.getColumnIndex("_id");
                                int[] translationIndexes = new int[2];
                                for (int c = 0; c < 2; c++) {
                                    translationIndexes[c] = cursor.getColumnIndex(columns[c + 1]);
                                }
                                do {
                                    int id = idIndex >= 0 && !cursor.isNull(idIndex) ? cursor.getInt(idIndex) : 0;
                                    // Ids of zero or less, which include rows whose _id was null,
                                    // are skipped.
                                    if (id > 0) {
                                        List<String> translations = translationsById.get(id);
                                        if (translations != null) {
                                            for (int c = 0; c < 2; c++) {
                                                int index = translationIndexes[c];
                                                String translation = index >= 0 && !cursor.isNull(index) ? cursor.getString(index) : "";
                                                // Null and empty translations are dropped, so a list
                                                // holds at most two entries.
                                                if (!translation.isEmpty()) {
                                                    translations.add(translation);
                                                }
                                            }
                                        }
                                    }
                                } while (cursor.moveToNext());
                            }
                        }
                    }
                }
            }

            // Walks the requested ids, so the output order follows `wordIds`, and a repeated id
            // gives one row per occurrence.
            for (int i = 0; i < wordIds.size(); i++) {
                Integer wordId = wordIds.get(i);
                int id = wordId;
                WordDetails details = detailsById.get(wordId);
                // Ids with no row in the word table are left out of the list.
                if (details != null) {
                    List<String> translations = translationsById.get(wordId);
                    if (translations == null || translations.isEmpty()) {
                        // Per-word lookup used only when the batch query found nothing for this
                        // id.
                        translations = ((TranslationDatabase) repository.translationDatabase).loadTranslations(id);
                    }
                    newItems.add(new WordItem(id, details.level, details.meanings, translations,
                            details.baseForm, details.pastSimple, details.pastParticiple));
                }
            }
        }
        items.addAll(newItems);

        // A full refresh, since the whole list may have changed.
        notifyDataSetChanged();
    }

    // The row leaves the list (a verb that left the shown period).
    public final void removeAt(int position) {
        // The position must be within range, or ArrayList.remove throws.
        items.remove(position);
        // Notifying just this row lets RecyclerView animate the removal instead of rebinding every
        // row.
        notifyItemRemoved(position);
    }
}
