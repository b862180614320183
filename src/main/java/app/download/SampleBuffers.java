/*
 * Holds an int array and a float array as public mutable fields.
 */
package app.download;

public final class SampleBuffers {
    public int[] ints;
    public float[] floats;
}
