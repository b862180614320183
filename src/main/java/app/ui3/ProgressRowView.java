/*
 * Inflates one item's progress row from the ProgressTracker model at the stored position, setting
 * the level bar, label, checkbox and action view, and attaches listeners that receive this
 * controller. position and the optional callback are fixed at construction and exposed so
 * listeners holding this controller can read them.
 */
package app.ui3;

import app.base.BaseController;

import app.dialog.MultiClickListener2;

import app.settings.ui.CheckedChangeListener;

import app.model.Item;

import app.util.ProgressTracker;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;

import java.util.Collections;
import java.util.List;

/**
 * Builds the progress row of one item: level bar, label, checkbox and an
 * action view that is shown while the item is unchecked and has progress.
 */
public final class ProgressRowView extends BaseController {

    public final int position;
    public final ItemClickListener callback;

    public ProgressRowView(Context context, AndroidViewModel tracker, int position, ItemClickListener callback) {
        super(context, tracker);
        this.position = position;
        this.callback = callback;
    }

    /// Walks the ContextWrapper chain to find the hosting Activity.
    public static Activity findActivity(Context context) {
        if (context == null) return null;
        if (context instanceof Activity) return (Activity) context;
        Context inspect = context;
        // The walk follows getBaseContext until it finds an Activity or reaches a context that is
        // not a ContextWrapper, and then returns null.
        while (inspect instanceof ContextWrapper) {
            Context base = ((ContextWrapper) inspect).getBaseContext();
            // A wrapper whose base is itself would otherwise loop forever.
            if (base == inspect) break;
            if (base instanceof Activity) return (Activity) base;
            inspect = base;
        }
        return null;
    }

    /// The progress-bar + label + checkbox row.
    public final View buildProgressView(LifecycleOwner owner) {
        Item item = ((ProgressTracker) model).getItem(position);
        Context context = (Context) this.context;
        Activity activity = findActivity(context);
        // Without a hosting Activity an empty placeholder view is returned instead of the row.
        if (activity == null) {
            return new View(context);
        }
        List<Item> items = Collections.singletonList(item);
        View view = LayoutInflater.from(activity).inflate(2131427608, null, false);
        ProgressBar bar = view.findViewById(2131231362);
        TextView label = view.findViewById(2131231185);
        View actionView = view.findViewById(2131230877);
        CheckBox checkBox = view.findViewById(2131231633);
        Item shown = items.get(0);
        bar.setMax(5);
        int level = shown.level;
        // Maps the item level (0..12) to the bar's progress
        int[] progressByLevel = {0, 0, 0, 0, 1, 2, 3, 4, 5, 6, 6, 6, 6};
        // Levels outside 0 to 12 show a progress of 5; for example, level 7 reads index 7 and
        // gives 3, while level 13 or -1 gives 5.
        bar.setProgress(level >= 0 && level < 13 ? progressByLevel[level] : 5);
        label.setVisibility(shown.labelVisible ? View.VISIBLE : View.GONE);
        boolean checked = shown.checked;
        // The action view appears only when the item is unchecked and its level is above zero.
        actionView.setVisibility(checked || shown.level <= 0 ? View.GONE : View.VISIBLE);
        checkBox.setChecked(checked);
        View clickTarget = view.findViewById(2131230877);
        ((CheckBox) view.findViewById(2131231633)).setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
        clickTarget.setOnClickListener(new MultiClickListener2(10, this, clickTarget));
        return view;
    }
}
