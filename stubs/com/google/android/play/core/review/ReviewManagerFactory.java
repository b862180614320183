// Stand-in for Play Core's ReviewManagerFactory: the review flow of this machine is granted and finishes at once
// (the store never tells whether a review was written), answering on the main looper.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            private final Handler main = new Handler(Looper.getMainLooper());

            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                TaskCompletionSource<ReviewInfo> source = new TaskCompletionSource<>();
                main.post(() -> source.setResult(new ReviewInfo()));
                return source.getTask();
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                TaskCompletionSource<Void> source = new TaskCompletionSource<>();
                main.post(() -> source.setResult(null));
                return source.getTask();
            }
        };
    }
}
