package app.main;

import androidx.lifecycle.MutableLiveData;

import app.practice.ExerciseMode;

/**
 * Hints left for the current answer. refresh() recounts them whenever the answer text, the input
 * mode or the level changes.
 */
public final class HintTracker {
    public final MutableLiveData<Integer> remaining = new MutableLiveData<>(0);
    public final MutableLiveData<Boolean> available = new MutableLiveData<>(false);
    // 1 normally; 3 with the "more hints" setting.
    public int level = 1;
    public String text;
    public ExerciseMode mode;

    /**
     * One hint per level, but never more than the mode can use: the options lose one of their two
     * wrong answers, the letters give all but the last letter, the keyboard drops five wrong keys a time, three times.
     */
    public final void refresh() {
        int hints = 0;
        if (text != null && !text.isEmpty()) {
            int letters = text.replace(" ", "").length();
            int cap;
            if (mode == ExerciseMode.WORD_OPTIONS) cap = 1;
            else if (mode == ExerciseMode.KEYBOARD) cap = 3;
            else cap = Math.max(0, letters - 1);
            hints = Math.min(level, cap);
        }
        remaining.setValue(hints);
        available.setValue(hints > 0);
    }
}
