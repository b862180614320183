package ui.ads;

import app.dialog.BaseDialog;
import app.dialog.ClickDispatcher;
import app.dialog.ContentCommitCallback;
import app.dialog.MultiClickListener2;
import app.main.AdRequestConfig;
import app.main.AppConfig;
import app.quiz.QuizViewModel;

import com.veltario.irregularverbs.R;

import J.h_2;

import J3.g_2;

import b4.c_2;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.a0_2;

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
        adViewModel = (QuizViewModel) new AppConfig((a0_2) hostActivity).get(QuizViewModel.class);

        layoutState.reset();
        setIcon(2131165486);
        setTitle(getContext().getString(2131821341));

        View view = getLayoutInflater().inflate(2131427426, null);
        TextView title = view.findViewById(R.id.previewTitleView);
        title.setText(h_2.getString(getContext(), getTitleRes()));
        TextView main = view.findViewById(R.id.previewMainView);
        main.setText(h_2.getString(getContext(), getBodyRes()));

        Button importButton = view.findViewById(R.id.previewLeftButton);
        importButton.setOnClickListener(new ClickDispatcher(this, 5));

        actionButton = view.findViewById(R.id.actionRightButton);
        progressBar = view.findViewById(R.id.previewProgressBar);
        statusText = view.findViewById(R.id.previewDescriptionView);

        actionButton.setVisibility(View.GONE);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        setContent(view);

        c_2 cachedAd = adViewModel.session;
        if (cachedAd != null) {
            showReadyAd(cachedAd);
            return;
        }

        AdRequestConfig config = new AdRequestConfig(2);
        g_2 request = new g_2(config);
        c_2.load(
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

    public void showInterstitial(c_2 ad) {
        ad.setFullScreenContentCallback(new FullScreenCallback(this, FullScreenCallback.SHOPPING_MODAL_UNLOCK));
        ad.show(hostActivity, new ContentCommitCallback(this, 6));
    }

    public void showReadyAd(c_2 loadedAd) {
        progressBar.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(new MultiClickListener2(3, this, loadedAd));
    }

    public BaseAdDialog(Activity activity) {
        super(activity);
        this.hostActivity = activity;
    }
}
