package callbacks;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.practice.ActivityKind;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.play.core.review.ReviewInfo;

import managers.MainWordTabManager;
import services.ServiceClient;

/**
 * Kind 11: titles and icons of the main tabs (target: the tab manager, argument: the kinds in tab
 * order). Kind 19: the review info asked for at start (target: the review client, which keeps it
 * for a later review request).
 */
public final class ActionCallback implements TabLayoutMediator.TabConfigurationStrategy, OnCompleteListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ActionCallback(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        Activity activity = ((MainWordTabManager) target).activity;
        ActivityKind kind = ((ActivityKind[]) argument)[position];
        tab.setText(activity.getString(kind.titleRes));
        tab.setIcon(kind.iconRes);
    }

    @Override
    public void onComplete(@NonNull Task task) {
        if (task.isSuccessful()) {
            ((ServiceClient) target).reviewInfo = (ReviewInfo) task.getResult();
        }
    }
}
