/*
 * An ad-prompt dialog with a fixed title, body and ad unit; variant only reaches the
 * DeferredUpdate queued when the button is handled.
 */
package ui.ads;

import android.widget.Toast;

import java.util.concurrent.ExecutorService;

import app.store.TestRepositoryImpl;
import app.ui2.DeferredUpdate;

import androidx.fragment.app.FragmentActivity;

/** Ad prompt dialogs. */
public final class PrefetchAdDialog extends BaseAdDialog {

    public final int variant;

    public PrefetchAdDialog(FragmentActivity activity, int variant) {
        super(activity);
        this.variant = variant;
    }

    @Override
    public final int getTitleRes() {
        return 2131820750;
    }

    @Override
    public final int getBodyRes() {
        return 2131820755;
    }

    @Override
    public final int getAdUnitRes() {
        return 2131821351;
    }

    /**
     * Empty, so the kind-0 full-screen callback after the ad only unlocks the view model.
     */
    @Override
    public final void onPrimaryAction() {}

    @Override
    public final void onButtonClicked() {
        controller.onOptionsConfirmed();

        TestRepositoryImpl repo = TestRepositoryImpl.getInstance(
                getContext());
        DeferredUpdate task = new DeferredUpdate(repo, variant, 4);
        ExecutorService worker = (ExecutorService) repo.executor;
        // The update runs on the repository's executor, so the toast below appears without waiting
        // for it to finish.
        worker.execute(task);

        Toast.makeText(
                getContext(),
                getContext().getResources().getString(2131821442),
                Toast.LENGTH_SHORT)
            .show();
    }
}
