package lesson;

import app.practice.ExerciseMode;
import app.practice.IntroScreen;
import app.practice.QuestionType;
import app.practice.SelectionMode;
import app.quiz.GameSession;
import app.quiz.SessionFactory;

import com.veltario.irregularverbs.lessons.NewLessonRepeatActivity;

/**
 * How a lesson asks each verb. The steps after meeting new verbs go from choosing among three
 * forms to building the form from its letters to typing it; the repeat lesson asks by how far the
 * verb has come (its training level in the lesson store).
 */
public final class LessonWordSource implements SessionFactory {
    public final NewLessonRepeatActivity activity;

    public LessonWordSource(NewLessonRepeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public GameSession create(int training) {
        IntroScreen step = activity.createLessonConfig();
        ExerciseMode input;
        if (step == IntroScreen.INTRO_1) input = ExerciseMode.WORD_OPTIONS;
        else if (step == IntroScreen.INTRO_2) input = ExerciseMode.SHUFFLED_LETTERS;
        else if (step == IntroScreen.INTRO_3) input = ExerciseMode.KEYBOARD;
        else if (training < 4) input = ExerciseMode.WORD_OPTIONS;
        else if (training < 7) input = ExerciseMode.SHUFFLED_LETTERS;
        else input = ExerciseMode.KEYBOARD;
        return new GameSession(QuestionType.VERB_FORM, input, SelectionMode.SINGLE);
    }
}
