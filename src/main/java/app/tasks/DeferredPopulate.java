package app.tasks;

import android.view.View;
import android.view.ViewGroup;

import com.veltario.irregularverbs.R;

import app.chart.ExampleGroupBinder;

/**
 * A step posted until a view is laid out; kind says what it does. Kind 6 (a word card's locked
 * examples): their frame keeps at least the height the unlock button over them needs.
 */
public final class DeferredPopulate implements Runnable {
    public final ExampleGroupBinder binder;
    public final ViewGroup group;
    public final View view;
    public final int kind;

    public DeferredPopulate(ExampleGroupBinder binder, ViewGroup group, View view, int kind) {
        this.binder = binder;
        this.group = group;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
                view.setMinimumHeight(binder.context.getResources().getDimensionPixelSize(R.dimen.locked_examples_min_height));
                break;
            default:
                throw new IllegalStateException("No step of kind " + kind);
        }
    }
}
