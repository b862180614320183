// Stand-in for a relocated helper class: u is a precondition check (Guava Preconditions.checkState), as UsageTracker
// names it; C tells whether a view is shown in portrait, as the quiz fragments pick their slide direction by it.
package com.bumptech.glide;

import android.content.res.Configuration;
import android.view.View;

public final class c_2 {
    public static boolean C(View view) {
        return view.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void u(String message, boolean state) {
        if (!state) {
            throw new IllegalStateException(message);
        }
    }
}
