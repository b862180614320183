/*
 * Four shared DirectionHeuristic constants. The first-strong pair share
 * FirstStrongAlgorithm.INSTANCE and differ only in their boolean. LTR and RTL pass no algorithm.
 */
package text.support;

import direction.DirectionHeuristic;

public abstract class TextDirectionHeuristics {
    public static final DirectionHeuristic FIRSTSTRONG_LTR = new DirectionHeuristic(FirstStrongAlgorithm.INSTANCE, false);
    public static final DirectionHeuristic FIRSTSTRONG_RTL = new DirectionHeuristic(FirstStrongAlgorithm.INSTANCE, true);
    public static final DirectionHeuristic LTR = new DirectionHeuristic(null, false);
    public static final DirectionHeuristic RTL = new DirectionHeuristic(null, true);
}
