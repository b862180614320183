/*
 * Starts a lesson from the stats screen, or opens the practice options dialog for any kind other
 * than 0. For kind 0 it reads the word lists from the view model's selection. When words need
 * repeating it picks the repeat lesson screen, when only new words exist it picks the new-lesson
 * screen, and when neither holds it disables the start button. In about 60 percent of clicks the
 * intent starts directly; otherwise it goes to MainActivity's ad manager.
 */
package app.ui4;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.dialog2.PracticeOptionsDialog;
import app.quiz.LessonViewModel;

import com.veltario.irregularverbs.MainActivity;
import com.veltario.irregularverbs.lessons.NewLesson0Activity;
import com.veltario.irregularverbs.lessons.NewLessonRepeatActivity;

import callbacks.LaunchAction;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Click handler for the lesson start button (kind 0) and the practice options button.
 */
public final class LessonClickHandler implements View.OnClickListener {
    public final int kind;
    public final StatsFragment owner;

    public LessonClickHandler(StatsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                StatsFragment fragment = this.owner;
                // Nothing happens while the fragment is detached or before the selection holds a
                // map.
                if (fragment.getActivity() != null) {
                    LessonViewModel viewModel = fragment.viewModel;
                    HashMap allWordLists = (HashMap) viewModel.selection.getValue();
                    if (allWordLists != null) {
                        ArrayList<Integer> newWords = null;
                        // New words are offered only when the fragment says more lessons are
                        // needed; otherwise newWords stays null.
                        if (fragment.needsMoreLessons(allWordLists)) {
                            newWords = (ArrayList<Integer>) allWordLists.get("NEW_LESSON");
                        }
                        ArrayList<Integer> wordsToRepeat = (ArrayList<Integer>) allWordLists.get("REPEAT_LESSON");
                        if (wordsToRepeat != null) {
                            int DEFAULT_MAX_REPEAT_WORDS = 20;
                            // Limit the repeat list to at most 20 words per lesson.
                            if (wordsToRepeat.size() > DEFAULT_MAX_REPEAT_WORDS) {
                                // Copies the first 20 entries into a new list instead of keeping
                                // the subList view; for example, 35 words keep indices 0 to 19.
                                wordsToRepeat = new ArrayList< Integer >(
                                        wordsToRepeat.subList(
                                                0, DEFAULT_MAX_REPEAT_WORDS
                                        )
                                );
                            }
                        }

                        Intent intent;
                        // Words to repeat take the repeat lesson; otherwise only new words are learned.
                        if (wordsToRepeat != null && !wordsToRepeat.isEmpty()) {
                            Context context = fragment.getActivity();
                            intent = new Intent(context, NewLessonRepeatActivity.class);
                            // NEW_LESSON may be null here when no new lesson is needed.
                            intent.putIntegerArrayListExtra("NEW_LESSON", newWords);
                            intent.putIntegerArrayListExtra("REPEAT_LESSON", wordsToRepeat);
                        } else if (newWords != null && !newWords.isEmpty()) {
                            Context context = fragment.getActivity();
                            intent = new Intent(context, NewLesson0Activity.class);
                            intent.putIntegerArrayListExtra("NEW_LESSON", newWords);
                        } else {
                            fragment.startButton.setEnabled(false);
                            return;
                        }

                        // Precondition: the fragment must be hosted by MainActivity, or this cast
                        // throws ClassCastException.
                        MainActivity mainActivity = (MainActivity) fragment.getActivity();
                        // In 60 percent of cases the lesson starts directly, otherwise after an ad.
                        if (Math.random() < 0.6) {
                            // The part extras are set only on the direct path; the ad path passes
                            // the intent without them.
                            intent.putExtra("lessonsPart", 1);
                            intent.putExtra("totalLessonsParts", 2);

                            mainActivity.startActivity(intent);
                        } else {
                            mainActivity.adManager.showAd(
                                    mainActivity,
                                    new LaunchAction(18, mainActivity, intent)
                            );
                        }
                    }
                }
                break;
            }
            default: {
                StatsFragment fragment = this.owner;
                new PracticeOptionsDialog(fragment.requireActivity(), fragment.viewModel).show();
            }
        }
    }
}
