/*
 * Keeps a rewarded ad and an answer-lock flag in a ViewModel so they survive configuration
 * changes.
 */
package app.quiz;

import androidx.lifecycle.ViewModel;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class QuizViewModel extends ViewModel {

    public RewardedAd session;
    public boolean answerLocked = false;
}
