/*
 * Click listener that makes its TtsSpeaker speak on every tap. The stored mode picks a switch
 * branch, but each branch, including the default, makes the same speak() call, so the mode never
 * changes the outcome.
 */
package app.dialog;

import app.speech.TtsSpeaker;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final TtsSpeaker listener;

    public ButtonClickListener(TtsSpeaker tts, int mode) {
        this.mode = mode;
        this.listener = tts;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                this.listener.speak();
                break;
            case 1:
                this.listener.speak();
                break;
            default:
                this.listener.speak();
                break;

        }
    }
}
