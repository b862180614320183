/*
 * Shows a word's meanings section in a FrameLayout, either its translations or its definitions,
 * one at a time. createView fills the frame once and, given a lifecycle owner, refills it on every
 * change to the view model's filter. Each fill reads a stored "show_meaning_first" flag to choose
 * the list. It then hands a SpeechPlayer a DelayedResultListener, which saves the inverse of the
 * current choice and calls populate again, so each use flips between the two lists.
 */
package app.ui3;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import app.chart.SpeechPlayer;
import app.main.AdRequestConfig;
import app.practice.handlers.PracticeDataObserver;
import app.model.WordSection;
import app.session.Session;
import app.base.BaseController;
import app.util.ProgressTracker;

import java.util.ArrayList;
import java.util.List;

public final class MeaningListView extends BaseController {
    public final AdRequestConfig settings;
    /**
     * Overwritten by every populate call before it is read. DelayedResultListener writes its
     * current value into "show_meaning_first" to flip the next choice.
     */
    public boolean showTranslationFirst = true;

    public MeaningListView(Context context, androidx.lifecycle.AndroidViewModel quizViewModel) {
        super(context, quizViewModel);
        this.settings = AdRequestConfig.getInstance(context);
    }

    public final View createView(LifecycleOwner lifecycleOwner) {
        FrameLayout frameLayout = new FrameLayout((Context) this.context);
        ProgressTracker viewModel = (ProgressTracker) this.viewModel;
        populate(frameLayout, viewModel.getSession());
        // With a null owner no observer is registered, and the frame keeps the first content it
        // was given.
        if (lifecycleOwner != null) {
            viewModel.getFilter().observe(lifecycleOwner, new PracticeDataObserver(4, this, frameLayout));
        }
        return frameLayout;
    }

    public final void populate(FrameLayout container, Session session) {
        if (session == null) {
            return;
        }
        // Example: translations present and the flag false gives showTranslationFirst true, so
        // translations are shown. After the toggle stores true, the next populate shows
        // definitions.
        boolean meaningFirst = settings.preferences.getBoolean("show_meaning_first", false);
        List translations = session.translations;
        if (translations != null && !translations.isEmpty()) {
            this.showTranslationFirst = !meaningFirst;
        } else {
            this.showTranslationFirst = false;
        }
        // Null or empty translations always fall back to definitions with an empty title. When the
        // language is null, the translation title is empty too.
        WordSection s = (translations == null || translations.isEmpty()) ?
                new WordSection("", 2131821131, session.definitions) :
                (this.showTranslationFirst ? new WordSection(settings.getLanguage() != null ? settings.getLanguage().displayName : "", 2131821473, translations) : new WordSection("", 2131821131, session.definitions));

        ArrayList list = new ArrayList();
        list.add(s);
        boolean showTranslation = false;
        SpeechPlayer player = new SpeechPlayer((Context) this.context, false);
        // Translation is offered to the player only when a language is set and there is at least
        // one translation.
        if (settings.getLanguage() != null && translations != null && !translations.isEmpty()) {
            showTranslation = true;
        }
        player.translationAvailable = showTranslation;
        player.callback = new DelayedResultListener(this, showTranslation, container, session);
        // The frame is cleared first so repeated calls from the observer or the toggle replace the
        // section instead of stacking it.
        container.removeAllViews();
        container.addView(player.buildView(list));
    }
}
