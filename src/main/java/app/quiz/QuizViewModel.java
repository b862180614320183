package app.quiz;

import androidx.lifecycle.ViewModel;
import b4.c_2;

public class QuizViewModel extends ViewModel {

    public c_2 session;
    /**
     * Starts false, so a new view model accepts answers until something sets it.
     */
    public boolean answerLocked = false;
}
