/*
 * A single stateless instance, used as the algorithm of the first-strong heuristics.
 */
package text.support;

public final class FirstStrongAlgorithm {
    public static final FirstStrongAlgorithm INSTANCE = new FirstStrongAlgorithm();
}
