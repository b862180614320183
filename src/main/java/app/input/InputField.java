package app.input;

import android.widget.TextView;

/**
 * A text field that an event can clear (ObserverCallback kind 9).
 */
public final class InputField {
    public TextView textView;
}
