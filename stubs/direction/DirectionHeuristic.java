// Stand-in for androidx core's TextDirectionHeuristicImpl (private in the served library), as the renamed copy
// text/support/TextDirectionHeuristics names it: an algorithm (none for the fixed directions) and the default
// direction. The smallest declaration that compiles.
package direction;

import text.support.FirstStrongAlgorithm;

public final class DirectionHeuristic {
    public final FirstStrongAlgorithm algorithm;
    public final boolean defaultIsRtl;

    public DirectionHeuristic(FirstStrongAlgorithm algorithm, boolean defaultIsRtl) {
        this.algorithm = algorithm;
        this.defaultIsRtl = defaultIsRtl;
    }
}
