/*
 * Holds two public constant arrays of integer attribute identifiers, with no behaviour.
 */
package app.attrs;

abstract public class AttrIds {
  static public final int[] primaryAttrs = {2130903829, 2130904288};
  static public final int[] styleableAttrs = {16842931, 2130903846, 2130903847, 2130903848, 2130903897, 2130903910, 2130903911};
}
