package app.actions;

import android.view.View;

/**
 * What a key or tile of the answer board does when pressed (after its sound and animation).
 */
public interface ViewAction {
    void perform(View view);
}
