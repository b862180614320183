package app.jobs;

import app.practice.Voice;
import app.speech.TtsSpeaker;
import app.stats.ui.IconPickerAdapter;
import com.veltario.irregularverbs.R;

/**
 * Plays a short sample in the voice just picked in the voice grid (kind 12). It runs once the grid
 * has been bound again, so the picked row's play icon animates while the sample plays.
 */
public final class RefreshTask implements Runnable {
    public final int kind;
    public final Object target;

    public RefreshTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        IconPickerAdapter adapter = (IconPickerAdapter) target;
        Voice voice = adapter.selected;
        if (voice == null) {
            return;
        }
        String sample = adapter.context.getString(R.string.voice_sample, voice.displayName.trim());
        new TtsSpeaker(adapter.context, adapter.selectedIcon, sample, null, true).speak();
    }
}
