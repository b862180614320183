/*
 * Lists six courses, each with icon, image, title and description resource ids and a lowercase
 * text key.
 */
package app.practice;

public enum Course  {
    IELTS_PREP(2131165578,  2131165517, 2131821148, 2131821147, "ielts_prep"),
    IDIOMS(2131165577, 2131165515, 2131821144, 2131821143, "idioms"),
    PHRASAL_VERBS(2131165582, 2131165520, 2131821152, 2131821151, "phrasalverbs"),
    TOEFL(2131165584, 2131165521, 2131821154, 2131821153, "toefl"),
    ENGLISH_3000(2131165581, 2131165519, 2131821142, 2131821141, "englishvocabulary"),
    MATH(2131165580, 2131165518, 2131821150, 2131821149, "timestable");

    final public int iconRes;
    final public int imageRes;
    final public int titleRes;
    final public int descriptionRes;
    /**
     * The key differs from the lowercased constant name for three of the six entries:
     * PHRASAL_VERBS uses "phrasalverbs", ENGLISH_3000 uses "englishvocabulary" and MATH uses
     * "timestable", so name() and key cannot stand in for each other.
     */
    final public String key;

    Course(int iconRes, int imageRes, int titleRes, int descriptionRes, String key) {
        this.iconRes = iconRes;
        this.imageRes = imageRes;
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
        this.key = key;
    }
}
