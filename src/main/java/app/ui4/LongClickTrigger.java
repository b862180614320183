package app.ui4;

import android.view.View;

/**
 * Turns a plain click into a long click on the same view.
 **/
public final class LongClickTrigger implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Lets a single tap trigger whatever the view does on a long click.
        view.performLongClick();
    }
}
