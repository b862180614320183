package app.views;

/**
 * Source of elements that can skip or take a number of its elements.
 */
public interface Slicer extends OneTimeRequestBuilder {

    /**
     * Skip a given number of elements in the source
     *
     * @param count the number of elements to skip
     * @return the remaining elements
     */
    OneTimeRequestBuilder skip(int count);

    /**
     * Stop reading elements after reading a given number of elements
     *
     * @param count the number of elements to read
     * @return at most the given number of elements
     */
    OneTimeRequestBuilder take(int count);
}
