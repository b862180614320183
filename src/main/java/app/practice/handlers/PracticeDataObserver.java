package app.practice.handlers;

import android.view.View;

import androidx.lifecycle.Observer;

import com.google.android.material.button.MaterialButton;
import com.veltario.irregularverbs.practice.PracticeActivity;

/**
 * Observers of a screen's data, by kind. Kind 0 (the practice screen's input): the check button
 * is enabled while the input makes a complete answer.
 */
public final class PracticeDataObserver implements Observer<Object> {
    public final int kind;
    public final Object owner;
    public final Object view;

    public PracticeDataObserver(int kind, Object owner, Object view) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 0: {
                PracticeActivity activity = (PracticeActivity) owner;
                activity.styleButton(activity, (MaterialButton) view, activity.viewModel.isInputValid());
                break;
            }
            default:
                throw new IllegalStateException("No observer of kind " + kind);
        }
    }
}
