package app.paywall;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import fragment.FragmentHost;
import fragment.FragmentResult;
import fragment.FragmentTransaction;
import fragment.LifecycleHost;
import fragment.ResultObserver;
import app.dialog.ContentCommitCallback;
import sheet.SheetDialog;
import sheet.SheetDialogFragment;

/**
 * Bottom sheet that hosts PaywallFragment in a generated container and listens for
 * "result_subscription".
 */
public class SubscriptionBottomSheet extends SheetDialogFragment {
    public int containerId;
    public SubscriptionDismissListener listener;

    public static void show(FragmentHost fragmentHost, SubscriptionDismissListener subscriptionDismissListener) {
        SubscriptionBottomSheet subscriptionBottomSheet = new SubscriptionBottomSheet();
        Bundle bundle = new Bundle();
        // onCreateDialog reads arg_expand from these arguments.
        bundle.putBoolean("arg_expand", true);
        bundle.putBoolean("arg_cancelable", true);
        subscriptionBottomSheet.setArguments(bundle);
        subscriptionBottomSheet.cancelable = true;
        // Applies cancelability to an existing dialog as well; when there is none, only the field
        // is set.
        Dialog dialog = subscriptionBottomSheet.dialog;
        if (dialog != null) {
            dialog.setCancelable(true);
        }
        subscriptionBottomSheet.listener = subscriptionDismissListener;
        subscriptionBottomSheet.show(fragmentHost, "SubscriptionBottomSheet");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        FrameLayout frameLayout = new FrameLayout(requireContext());
        // The id is generated at runtime and stored so onViewCreated can put the child fragment
        // into this container.
        this.containerId = View.generateViewId();
        frameLayout.setId(this.containerId);
        frameLayout.setPadding(0, getResources().getDimensionPixelSize(2131099731), 0, 0);
        return frameLayout;
    }

    @Override
    public final void onViewCreated(Bundle bundle, View view) {
        FragmentHost fragmentManager = getChildFragmentManager();
        LifecycleHost owner = getViewLifecycleOwner();
        ContentCommitCallback contentCommitCallback = new ContentCommitCallback(this, 17);
        LifecycleRegistry lifecycle = owner.getLifecycle();
        // Listen for the subscription result while the view lifecycle is alive
        if (lifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
            ResultObserver resultObserver = new ResultObserver(fragmentManager, contentCommitCallback, lifecycle);
            // Registering replaces any listener under the same key, and the displaced listener's
            // observer is removed from its lifecycle.
            FragmentResult fragmentResult = (FragmentResult) fragmentManager.resultListeners.put("result_subscription", new FragmentResult(lifecycle, contentCommitCallback, resultObserver));
            if (fragmentResult != null) {
                fragmentResult.lifecycle.removeObserver(fragmentResult.observer);
            }
            if (Log.isLoggable("FragmentManager", 2)) {
                StringBuilder sb = new StringBuilder();
                sb.append("Setting FragmentResultListener with key ");
                sb.append("result_subscription");
                sb.append(" lifecycleOwner ");
                sb.append(lifecycle);
                sb.append(" and listener ");
                sb.append(contentCommitCallback);
                Log.v("FragmentManager", sb.toString());
            }
            // The observer is added last, after the map entry exists.
            lifecycle.addObserver(resultObserver);
        }
        // Runs only on first creation: after a state restore the child fragment is already back,
        // and adding it again would duplicate it.
        if (bundle == null) {
            PaywallFragment paywallFragment = new PaywallFragment();
            FragmentHost childManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = new FragmentTransaction(childManager);
            fragmentTransaction.replace(this.containerId, paywallFragment, "SubscriptionFragmentDefault");
            fragmentTransaction.commitInternal(false);
        }
    }

    @Override
    public final int getTheme() {
        return 2131886894;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = (SheetDialog) super.onCreateDialog(bundle);
        boolean z = false;
        BaseBundle bundle2 = this.arguments;
        // Expand defaults to true when the key is missing, but to false when there are no
        // arguments at all.
        if (bundle2 != null && bundle2.getBoolean("arg_expand", true)) {
            z = true;
        }
        onCreateDialog.setOnShowListener(new ExpandOnShowListener(z));
        return onCreateDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
    }
}
