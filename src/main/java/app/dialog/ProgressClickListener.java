/*
 * Handles the confirm button of FeedbackDialog2 and the locked-example button of
 * ExampleGroupBinder. For the dialog it hides the text and both buttons, shows the progress bar,
 * starts a database task, refreshes the repository, uploads progress when sync is on and items are
 * pending, then shows a toast and dismisses. For the binder it opens an ActionAdDialog whose
 * AdCallback gets the four views so it can update them afterward.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;

import ui.ads.ActionAdDialog;
import app.chart.ExampleGroupBinder;
import app.main.AppRepository2;
import app.main.AdRequestConfig;
import app.migration.ProgressSync;
import app.rewards.AdCallback;
import app.store.LessonDatabase;
import app.sync.PendingQueue;

/**
 * One listener serving two owners. The constructor fixes mode: 0 for FeedbackDialog2, 1 for
 * ExampleGroupBinder (the word page's locked examples). The casts in onClick rely on mode matching the constructor used.
 */
public final class ProgressClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    /**
     * Field types differ per mode: containerView is a ProgressBar in mode 0 and a FrameLayout in
     * mode 1, and extraView is the confirm button in mode 0.
     */
    public final View labelView;
    public final View containerView;
    public final MaterialButton button;
    public final View extraView;

    public ProgressClickListener(FeedbackDialog2 owner, TextView labelView, ProgressBar progressBar, MaterialButton button, MaterialButton extraButton) {
        this.mode = 0;
        this.owner = owner;
        this.labelView = labelView;
        this.containerView = progressBar;
        this.button = button;
        this.extraView = extraButton;
    }

    /**
     * Here extraView comes before button, the reverse of the mode 0 constructor's order.
     */
    public ProgressClickListener(ExampleGroupBinder owner, View labelView, FrameLayout container, View extraView, MaterialButton button) {
        this.mode = 1;
        this.owner = owner;
        this.labelView = labelView;
        this.containerView = container;
        this.extraView = extraView;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // The text and both buttons are swapped for the progress bar before any work
                // starts.
                FeedbackDialog2 dialog = (FeedbackDialog2) this.owner;
                ((TextView) this.labelView).setVisibility(8);
                ((ProgressBar) this.containerView).setVisibility(0);
                this.button.setVisibility(4);
                ((MaterialButton) this.extraView).setVisibility(4);
                AppRepository2 repository = AppRepository2.get(dialog.getContext());
                LessonDatabase database = (LessonDatabase) repository.database;
                // Task 7 runs on a new thread; refresh and the upload check continue on the
                // calling thread without waiting for it.
                new Thread(new BackgroundTask(database, 7)).start();
                repository.refresh();
                // Both checks must pass: with sync on but an empty pending queue, nothing is
                // uploaded.
                if (AdRequestConfig.get(dialog.getContext()).isSyncEnabled()) {
                    if (!PendingQueue.pending().isEmpty()) {
                        ProgressSync.getInstance(dialog.getContext()).uploadProgress(dialog.getContext());
                    }
                }
                Toast.makeText(dialog.getContext(), dialog.getContext().getResources().getString(2131821324), 0).show();
                // Dismisses right after starting the thread, so the database task may still be
                // running once the dialog is gone.
                dialog.dismiss();
                return;
            }
            default: {
                ExampleGroupBinder holder = (ExampleGroupBinder) this.owner;
                // holder.context must be an Activity, or this cast fails.
                ActionAdDialog adDialog = new ActionAdDialog((Activity) holder.context, 0);
                adDialog.controller = new AdCallback(holder, this.labelView, (FrameLayout) this.containerView, this.extraView, this.button);
                adDialog.show();
                return;
            }
        }
    }
}
