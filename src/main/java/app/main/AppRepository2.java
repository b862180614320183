package app.main;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.MutableLiveData;

import app.model.Item;
import app.practice.Language;
import app.session.Session;
import app.speech.DatabaseHelper;
import app.store.LessonDatabase;
import app.store.TranslationDatabase;
import app.store.WordDatabase;
import app.store.WordDetails;

/**
 * The verbs and the learning progress (both in the shipped verbs database, kept open for the
 * life of the process) and the translations into the language chosen in the settings.
 */
public final class AppRepository2 {
    public static final String WORDS_DB = "irregular_verbs_02122025.db";

    public static AppRepository2 instance;

    public final Context context;
    public final WordDatabase wordDatabase;
    // The progress store; callers reach it under each of these names.
    public final LessonDatabase database, lessonDatabase, dao;
    // The translation store; callers reach it under each of these names.
    public final TranslationDatabase translationDatabase, adaptationStore, callbacks;
    // The progress of the verb on show, re-read by refresh().
    public final MutableLiveData<Item> selectedSession = new MutableLiveData<>();

    public AppRepository2(Context context) {
        this.context = context.getApplicationContext();
        SQLiteDatabase db = new DatabaseHelper(this.context, WORDS_DB).getWritableDatabase();
        wordDatabase = new WordDatabase(db);
        database = lessonDatabase = dao = new LessonDatabase(db);
        translationDatabase = adaptationStore = callbacks = new TranslationDatabase();
        Language language = AdRequestConfig.getInstance(this.context).getLanguage();
        translationDatabase.openTranslationDb(this.context, language == null ? null : language.code);
    }

    public static synchronized AppRepository2 getInstance(Context context) {
        if (instance == null) {
            instance = new AppRepository2(context);
        }
        return instance;
    }

    public static AppRepository2 get(Context context) {
        return getInstance(context);
    }

    // Null when no verb has this id.
    public Session getSession(int id) {
        WordDetails word = wordDatabase.getWord(id);
        if (word == null) {
            return null;
        }
        return new Session(id, word.level, word.baseForm, word.pastSimple, word.pastParticiple,
                word.baseFormExamples, word.pastSimpleExamples, word.pastParticipleExamples,
                word.meanings, translationDatabase.loadTranslations(id));
    }

    // After the progress changed behind the screens' back, the verb on show is read again.
    public void refresh() {
        Item shown = selectedSession.getValue();
        if (shown != null) {
            selectedSession.postValue(lessonDatabase.getItem(shown.id));
        }
    }

    /**
     * Grants a feature for an hour from now (1 pronunciation, 2 examples, 3 practice, 4 tests):
     * after a rewarded ad, and as a gift when the intro ends. AdRequestConfig.isUnlocked reads it.
     */
    public void markDone(int feature) {
        AdRequestConfig.getInstance(context).prefs.edit()
                .putLong("unlock_" + feature, System.currentTimeMillis()).apply();
    }
}
