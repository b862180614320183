package app.quiz;

import androidx.lifecycle.W_2;
import b4.c_2;

public class QuizViewModel extends W_2 {

    public c_2 session;
    /**
     * Starts false, so a new view model accepts answers until something sets it.
     */
    public boolean answerLocked = false;
}
