/*
 * A tap on a shuffled letter tile types its letter into the view model's answer and marks the tile
 * used by clearing its selected flag, disabling its button and rechecking the shuffle button.
 */
package app.wordgame;

import android.view.View;

import com.google.android.material.button.MaterialButton;

import java.util.List;

import app.actions.ViewAction;
import app.quiz.QuizViewModel2;
import app.tiles.LetterTile;
import app.util.ParcelHelper;

/**
 * A shuffled letter tile: types its letter and is used up until the letter is deleted again.
 */
public final class AnswerTileListener implements ViewAction {
    public final GameBoardController controller;
    public final String letter;
    public final LetterTile tile;
    public final List list;

    public AnswerTileListener(GameBoardController controller, String letter, LetterTile tile, List list) {
        this.controller = controller;
        this.letter = letter;
        this.tile = tile;
        this.list = list;
    }

    @Override
    public void perform(View view) {
        QuizViewModel2 vm = (QuizViewModel2) controller.viewModel;
        // Here selected means still available. A used tile or a finished question ignores the tap.
        // A null done value counts as open, since only TRUE stops it.
        if (!tile.selected || Boolean.TRUE.equals(vm.doneLiveData.getValue())) return;
        tile.selected = false;
        vm.appendInput(letter);
        vm.setWordList(list);
        ParcelHelper.setButtonEnabledState(controller.rootView, (MaterialButton) view, false);
        controller.updateShuffleEnabled();
    }
}
