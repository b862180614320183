/*
 * Three styles, each holding three parallel title and hint resource ids. pickEntry picks one
 * matching pair from a numeric seed and returns it in a ViewBounds.
 */
package app.practice;

public enum CycleStyle {
    DAILY(new int[]{2131821248, 2131821249, 2131821250}, new int[]{2131821245, 2131821246, 2131821247}),
    LESSON(new int[]{2131821254, 2131821255, 2131821256}, new int[]{2131821251, 2131821252, 2131821253}),
    PRACTICE(new int[]{2131821260, 2131821261, 2131821262}, new int[]{2131821257, 2131821258, 2131821259});

    public final int[] titleResIds;
    public final int[] hintResIds;

    CycleStyle(int[] titleResIds, int[] hintResIds) {
        this.titleResIds = titleResIds;
        this.hintResIds = hintResIds;
    }

    /**
     * Takes the seed's magnitude modulo 3, so seeds 7 and -7 both give index 1 and return
     * titleResIds[1] with hintResIds[1].
     */
    public final ViewBounds pickEntry(long seed) {
        long magnitude = seed < 0 ? -seed : seed;
        int idx = (int) (magnitude % 3);

        // ViewBounds only carries the pair here: the title id goes in left and the hint id in top.
        return new ViewBounds(titleResIds[idx], hintResIds[idx]);
    }
}
