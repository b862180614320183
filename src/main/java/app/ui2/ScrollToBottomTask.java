/*
 * Smoothly scrolls a ScrollView to the bottom edge of its first child, which brings the end of its
 * content into view. All three kind branches take the same path, and an empty ScrollView is left
 * where it is.
 */
package app.ui2;

import android.view.View;
import android.widget.ScrollView;

public final class ScrollToBottomTask implements Runnable {
    public final int kind;
    public final ScrollView sv;

    public ScrollToBottomTask(ScrollView sv, int kind) {
        this.kind = kind;
        this.sv = sv;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Only the first child is used, since a ScrollView holds a single direct child;
                // its bottom coordinate is the scroll target.
                View child = sv.getChildAt(0);
                if (child != null) {
                    sv.smoothScrollTo(0, child.getBottom());
                }
                break;
            }
            case 1: {
                View bottom = sv.getChildAt(0);
                if (bottom != null) {
                    sv.smoothScrollTo(0, bottom.getBottom());
                }
                break;
            }
            default: {
                View bottom2 = sv.getChildAt(0);
                if (bottom2 != null) {
                    sv.smoothScrollTo(0, bottom2.getBottom());
                }
            }
        }
    }
}
