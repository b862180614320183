package app.wordgame;

import android.view.View;

import app.actions.ViewAction;
import app.quiz.QuizViewModel2;

import java.util.Locale;

/**
 * A key of the keyboard: types its letter, while the question is open; in lower case, as the key shows it and
 * the verbs are written.
 */
public final class LetterKeyListener implements ViewAction {
    public final GameBoardController controller;
    public final String letter;

    public LetterKeyListener(GameBoardController controller, String letter) {
        this.controller = controller;
        this.letter = letter;
    }

    @Override
    public void perform(View view) {
        QuizViewModel2 vm = (QuizViewModel2) controller.viewModel;
        if (Boolean.TRUE.equals(vm.doneLiveData.getValue())) return;
        vm.appendInput(letter.toLowerCase(Locale.ROOT));
    }
}
