package app.model;

/**
 * The learning state of one verb, one row of table_words_progress: level is the number of
 * successful repeats (repeat_calc), firstTime the first repeat, secondTime the next repeat due,
 * thirdTime the day it was mastered (0 while unset). A checked verb is left out of the lessons.
 */
public final class Item {
    public final int id;
    public final int level;
    public final long firstTime;
    public final long secondTime;
    public final long thirdTime;
    public final boolean checked;
    // The progress label shows once the verb is mastered.
    public final boolean labelVisible;
    // The quiz picks the kind of question by how far the verb has come.
    public final int training;

    public Item(int id, int level, long firstTime, long secondTime, long thirdTime, boolean checked) {
        this.id = id;
        this.level = level;
        this.firstTime = firstTime;
        this.secondTime = secondTime;
        this.thirdTime = thirdTime;
        this.checked = checked;
        this.labelVisible = thirdTime != 0;
        this.training = level;
    }
}
