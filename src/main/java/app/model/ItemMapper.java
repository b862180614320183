package app.model;

import androidx.lifecycle.LiveData;

import app.practice.WordGroup;
import app.quiz.LessonViewModel;
import kotlin.jvm.functions.Function1;

/**
 * The switchMap step of LessonViewModel.combined (kind 7): for the chosen word group, the progress
 * of the verb on show (the group filters the word lists, not the verb on show).
 */
public final class ItemMapper implements Function1<WordGroup, LiveData<Item>> {
    public final LessonViewModel owner;
    public final int kind;

    public ItemMapper(LessonViewModel owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public LiveData<Item> invoke(WordGroup group) {
        return owner.selectedVerb;
    }
}
