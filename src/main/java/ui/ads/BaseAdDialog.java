/*
 * Builds the shared ad-prompt dialog and drives its ad. buildLayout fills the view from the
 * subclass getters, then either reuses an ad cached in the activity's QuizViewModel or starts a
 * load whose AdLoadCallback caches the result and calls showReadyAd. showReadyAd swaps the
 * progress bar for the action button, and showInterstitial installs a FullScreenCallback that
 * unlocks the view model and runs onPrimaryAction once the ad closes or fails to show.
 */
package ui.ads;

import app.dialog.BaseDialog;
import app.dialog.ClickDispatcher;
import app.dialog.ContentCommitCallback;
import app.dialog.MultiClickListener2;
import app.quiz.QuizViewModel;

import com.veltario.irregularverbs.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Base for the ad-prompt dialogs: shows two text lines supplied by the subclass, a button
 * handled by the dialog, and an action button that appears once the ad for the
 * subclass's ad-unit resource is available.
 */
public abstract class BaseAdDialog extends BaseDialog {

    public final Activity hostActivity;
    public AdController controller;
    public QuizViewModel adViewModel;

    public TextView statusText;
    public Button actionButton;
    public ProgressBar progressBar;

    @Override
    public final void buildLayout() {
        // The view model is scoped to the host activity, so a loaded ad outlives this dialog; the
        // activity must implement ViewModelStoreOwner or the cast throws.
        adViewModel = (QuizViewModel) new ViewModelProvider((ViewModelStoreOwner) hostActivity).get(QuizViewModel.class);

        adViewModel.answerLocked = false;
        setIcon(2131165486);
        setTitle(getContext().getString(2131821341));

        View view = getLayoutInflater().inflate(2131427426, null);
        TextView title = view.findViewById(R.id.previewTitleView);
        title.setText(ContextCompat.getString(getContext(), getTitleRes()));
        TextView main = view.findViewById(R.id.previewMainView);
        main.setText(ContextCompat.getString(getContext(), getBodyRes()));

        Button importButton = view.findViewById(R.id.previewLeftButton);
        importButton.setOnClickListener(new ClickDispatcher(this, 5));

        actionButton = view.findViewById(R.id.actionRightButton);
        progressBar = view.findViewById(R.id.previewProgressBar);
        statusText = view.findViewById(R.id.previewDescriptionView);

        // Until an ad is available only the progress bar is visible; AdLoadCallback reverses this
        // on failure by showing statusText instead.
        actionButton.setVisibility(View.GONE);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        setContent(view);

        // A cached ad skips the request entirely, and showReadyAd then runs before buildLayout
        // returns.
        RewardedAd cachedAd = adViewModel.session;
        if (cachedAd != null) {
            showReadyAd(cachedAd);
            return;
        }

        AdRequest.Builder config = new AdRequest.Builder();
        AdRequest request = config.build();
        // The ad-unit string comes from the subclass resource; the result arrives asynchronously
        // in AdLoadCallback, which stores it in adViewModel.session.
        RewardedAd.load(
                getContext(),
                hostActivity.getString(getAdUnitRes()),
                request,
                new AdLoadCallback(this, AdLoadCallback.SEND_BALANCE_RECOVERY));
    }

    public abstract void onButtonClicked();

    public abstract void onPrimaryAction();

    public abstract int getAdUnitRes();

    public abstract int getTitleRes();

    public abstract int getBodyRes();

    public void showInterstitial(RewardedAd ad) {
        // The content callback is set before show so that dismissal and show failures are reported
        // to it.
        ad.setFullScreenContentCallback(new FullScreenCallback(this, FullScreenCallback.SHOPPING_MODAL_UNLOCK));
        ad.show(hostActivity, new ContentCommitCallback(this, 6));
    }

    public void showReadyAd(RewardedAd loadedAd) {
        progressBar.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(new MultiClickListener2(3, this, loadedAd));
    }

    public BaseAdDialog(Activity activity) {
        super(activity);
        this.hostActivity = activity;
    }
}
