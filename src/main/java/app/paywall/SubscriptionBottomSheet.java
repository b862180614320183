/*
 * Shows the paywall inside a bottom-sheet dialog. show builds the sheet with expand and cancelable
 * arguments, stores the dismiss listener and displays the sheet. onCreateView makes a padded
 * FrameLayout with a generated id. onViewCreated then registers a fragment-result listener and, on
 * first creation, places a PaywallFragment in that container. onCreateDialog reads the expand
 * argument to decide whether the sheet opens fully when shown.
 */
package app.paywall;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.dialog.ContentCommitCallback;

public class SubscriptionBottomSheet extends BottomSheetDialogFragment {
    /**
     * Generated anew in onCreateView, so it changes each time the view is recreated; onViewCreated
     * relies on it being set first.
     */
    public int containerId;
    /**
     * Assigned only in show and not stored in the arguments bundle.
     */
    public SubscriptionDismissListener listener;

    public static void show(FragmentManager fragmentHost, SubscriptionDismissListener subscriptionDismissListener) {
        SubscriptionBottomSheet subscriptionBottomSheet = new SubscriptionBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putBoolean("arg_expand", true);
        bundle.putBoolean("arg_cancelable", true);
        subscriptionBottomSheet.setArguments(bundle);
        subscriptionBottomSheet.setCancelable(true);
        // Applies cancelability to an existing dialog as well; when there is none, only the flag
        // is set.
        Dialog dialog = subscriptionBottomSheet.getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
        }
        subscriptionBottomSheet.listener = subscriptionDismissListener;
        // The tag lets the fragment manager find this sheet by name later.
        subscriptionBottomSheet.show(fragmentHost, "SubscriptionBottomSheet");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        FrameLayout frameLayout = new FrameLayout(requireContext());
        this.containerId = View.generateViewId();
        frameLayout.setId(this.containerId);
        // Top padding from a dimension resource offsets the hosted fragment from the sheet's top
        // edge.
        frameLayout.setPadding(0, getResources().getDimensionPixelSize(2131099731), 0, 0);
        return frameLayout;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        FragmentManager fragmentManager = getChildFragmentManager();
        LifecycleOwner owner = getViewLifecycleOwner();
        ContentCommitCallback contentCommitCallback = new ContentCommitCallback(this, 17);
        // Listen for the subscription result while the view lifecycle is alive; a listener
        // registered before under the same key is replaced.
        fragmentManager.setFragmentResultListener("result_subscription", owner, contentCommitCallback);
        // Only on first creation. After a restore the child manager already holds the restored
        // PaywallFragment, and replacing it would build a second one.
        if (bundle == null) {
            PaywallFragment paywallFragment = new PaywallFragment();
            FragmentManager childManager = getChildFragmentManager();
            childManager.beginTransaction()
                    .replace(this.containerId, paywallFragment, "SubscriptionFragmentDefault")
                    .commit();
        }
    }

    @Override
    public final int getTheme() {
        // Theme resource used for the dialog that onCreateDialog builds.
        return 2131886894;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // Assumes the superclass returns a BottomSheetDialog, the type ExpandOnShowListener also
        // casts to.
        Dialog onCreateDialog = (BottomSheetDialog) super.onCreateDialog(bundle);
        boolean z = false;
        Bundle bundle2 = getArguments();
        // With no arguments the sheet does not expand; with arguments that lack arg_expand it
        // defaults to expanding.
        if (bundle2 != null && bundle2.getBoolean("arg_expand", true)) {
            z = true;
        }
        onCreateDialog.setOnShowListener(new ExpandOnShowListener(z));
        return onCreateDialog;
    }

    /**
     * Cancel events get no extra handling here.
     */
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
    }
}
