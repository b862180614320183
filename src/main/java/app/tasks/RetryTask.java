package app.tasks;

import app.speech.TtsSpeaker;

/**
 * Animates the icon of a speaker while it plays (kind 28): each run shows the next of the two
 * playing frames and comes back after a short pause, until TtsSpeaker.stop clears speaking and
 * drops the pending run.
 */
public final class RetryTask implements Runnable {
    public final int kind;
    public final Object target;

    public RetryTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        TtsSpeaker speaker = (TtsSpeaker) target;
        if (!speaker.speaking) {
            return;
        }
        if (speaker.imageView != null) {
            speaker.imageView.setImageResource(TtsSpeaker.ICON_IDS[speaker.attempts % 2]);
        }
        speaker.attempts++;
        speaker.handler.postDelayed(this, 300L);
    }
}
