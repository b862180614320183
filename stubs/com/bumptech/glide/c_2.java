// Stand-in for a relocated precondition helper (Guava Preconditions.checkState), as UsageTracker names it.
package com.bumptech.glide;

public final class c_2 {
    public static void u(String message, boolean state) {
        if (!state) {
            throw new IllegalStateException(message);
        }
    }
}
