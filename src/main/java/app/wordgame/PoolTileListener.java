/*
 * Choosing one of the offered forms replaces the whole answer. History and input are emptied
 * first, so the tile's text becomes the entire input rather than being added to an earlier one,
 * and the tile becomes the selection.
 */
package app.wordgame;

import android.view.View;

import java.util.ArrayList;

import app.actions.ViewAction;
import app.quiz.QuizViewModel2;
import app.tiles.LetterTile;

/**
 * One of the three offered forms: choosing it makes it the answer (and the selection).
 */
public final class PoolTileListener implements ViewAction {
    public final GameBoardController controller;
    public final LetterTile tile;
    public final boolean done;

    public PoolTileListener(GameBoardController controller, LetterTile tile, boolean done) {
        this.controller = controller;
        this.tile = tile;
        this.done = done;
    }

    @Override
    public void perform(View view) {
        QuizViewModel2 vm = (QuizViewModel2) controller.viewModel;
        // The done flag is fixed when the listener is built; it is not read from doneLiveData the
        // way the letter keys read it.
        if (done || !tile.selected) return;
        vm.historyLiveData.setValue(new ArrayList<>());
        vm.inputLiveData.setValue("");
        vm.appendInput(tile.letter);
        vm.selectionLiveData.setValue(tile);
    }
}
