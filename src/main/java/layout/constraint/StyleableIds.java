/*
 * Holds the attribute-id arrays handed to obtainStyledAttributes; a TypedArray index is a position
 * in the array used, so entry order fixes which attribute each index means. The arrays named
 * empty* have length zero, so a TypedArray built from one reports no indices.
 */
package layout.constraint;

public abstract class StyleableIds {

    public static final int[] extraAttrIds;
    public static final int[] mainAttrIds;
    public static final int[] basicAttrIds;
    public static final int[] emptyIdsFirst;
    public static final int[] emptyIdsSecond;
    public static final int[] emptyIdsThird;
    public static final int[] emptyIdsFourth;
    public static final int[] emptyIdsFifth;
    public static final int[] emptyIdsSixth;
    public static final int[] emptyIdsSeventh;

    static {
        emptyIdsFirst = new int[0];
        emptyIdsSecond = new int[0];
        emptyIdsThird = new int[0];
        emptyIdsFourth = new int[0];
        emptyIdsFifth = new int[0];
        emptyIdsSixth = new int[0];
        mainAttrIds = new int[]{16842972, 16843551, 2130903885, 2130904084, 2130904534};
        basicAttrIds = new int[]{16842960, 2130903426};
        emptyIdsSeventh = new int[0];
        extraAttrIds = new int[]{2130903426, 2130904177, 2130904178, 2130904179, 2130904180};
    }
}
