/*
 * When playback ends, stops the owner's speaker through pause and then releases the MediaPlayer,
 * which must not be used afterwards.
 */
package app.speech;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final AppSession owner;

    public PlaybackCompletionListener(AppSession owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.pause();
        mp.release();
    }
}
