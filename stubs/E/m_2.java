// Stand-in for constraintlayout's ConstraintSet (obfuscated): d is its table from the visibility attribute's value
// to View.VISIBLE, INVISIBLE and GONE, as the renamed copy layout/constraint/LayoutAttributes reads it.
package E;

public final class m_2 {
    public static final int[] d = {0, 4, 8};

    private m_2() {
    }
}
