package stats;

import java.util.ArrayList;

/**
 * What the Learn tab's stats card shows: the verbs in all, left out of the lessons, being learned
 * and mastered, and for each day of the last week the verbs learned (first series) and mastered
 * (second series) by its end.
 */
public final class StatsData {
    public final int firstValue;
    public final int secondValue;
    public final int thirdValue;
    public final int fourthValue;
    public final ArrayList<Float> firstSeries;
    public final ArrayList<Float> secondSeries;

    public StatsData(int firstValue, int secondValue, int thirdValue, int fourthValue,
                     ArrayList<Float> firstSeries, ArrayList<Float> secondSeries) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.firstSeries = firstSeries;
        this.secondSeries = secondSeries;
    }
}
