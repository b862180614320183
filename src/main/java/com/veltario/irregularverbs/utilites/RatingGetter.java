/*
 * Rates a result from the share of wrong answers. Zero wrong gives 0; otherwise the rating is
 * level times that share, capped at level once the share reaches 0.85, or 0.75 from level 5 up.
 */
package com.veltario.irregularverbs.utilites;

public class RatingGetter {

    public static float getRating(int level, int questionsAmount, int wrongAnswers) {
        if (wrongAnswers == 0) {
            return wrongAnswers;
        } else {
            if (level < 5) {
                if ( ((float) wrongAnswers/questionsAmount) < 0.85) {
                    return (float) level*((float) wrongAnswers/questionsAmount);
                } else {
                    return level;
                }
            } else {
                if ( ((float) wrongAnswers/questionsAmount) < 0.75) {
                    return (float) level*((float) wrongAnswers/questionsAmount);
                } else {
                    return level;
                }
            }
        }
    }

}
