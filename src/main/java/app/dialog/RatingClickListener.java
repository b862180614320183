/*
 * Drives the RatingDialog's buttons by action: 0 closes the dialog, 1 switches to the feedback
 * form, 2 calls rateApp, and any other value logs the rating and feedback to analytics and thanks
 * the user. Action 1 rebinds the same button to action 3, so a low rating goes from rating bar to
 * feedback form to send.
 */
package app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.main.AnalyticsEvents;
import com.veltario.irregularverbs.R;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Кнопки и рейтинг для диалога оценки приложения: {@link RatingDialog}.
 */
public final class RatingClickListener implements View.OnClickListener {
    public final int action;
    public final RatingDialog dialog;

    public RatingClickListener(@NonNull RatingDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:  // закрыть диалог
                this.dialog.dismiss();
                break;
            case 1: {  // оценка ниже 5: показываем поле отзыва

                RatingDialog d = this.dialog;

                // The rating controls are hidden so the dialog shows only the prompt, the feedback
                // field and the button, which is relabeled send below.
                d.ratingLayout.setVisibility(View.GONE);
                d.ratingBar.setVisibility(View.GONE);

                if (d.messageText != null) {
                    d.messageText.setText(d.getContext().getResources().getString(R.string.why_words_rate_title));
                }

                d.feedbackInput.setVisibility(View.VISIBLE);

                d.actionButton.setText(d.getContext().getResources().getString(R.string.send));
                d.actionButton.setOnClickListener(null);
                // Action 3 falls into the default branch, so the next tap on this button logs the
                // feedback.
                d.actionButton.setOnClickListener(new RatingClickListener(d, 3));

                break;
            }
            case 2:
                // пользователь поставил 5 звёзд
                this.dialog.rateApp();
                break;
            default: {  // отправляем оценку и отзыв в аналитику

                RatingDialog d = this.dialog;

                AnalyticsEvents appRepository = AnalyticsEvents.getInstance(d.getContext());
                float rating = d.rating;
                String feedback = d.feedbackInput.getText().toString();
                Bundle bundle = new Bundle();
                // The description joins the float rating and the text, e.g. rating 3 with feedback
                // slow gives "3.0: slow"; the rate value is truncated, so 3.5 becomes 3.
                bundle.putString("description", rating + ": " + feedback);
                bundle.putInt("rate", (int) rating);
                ((FirebaseAnalytics) appRepository.firebaseAnalytics).logEvent("rate_app", bundle);
                // The rating and feedback have already been read, so the dialog can close before
                // the toast appears.
                d.dismiss();

                String msg = "Thank you!";
                Toast toast = Toast.makeText(d.getContext(), msg, Toast.LENGTH_SHORT);

                var iconRes = R.drawable.ic_toast_rate;
                @SuppressWarnings("deprecation")
                View toastView = toast.getView();
                // When the toast has no view of its own, the icon is skipped and the text toast is
                // shown as it is.
                if (toastView != null) {
                    TextView view = toastView.findViewById(android.R.id.message);
                    if (view != null)
                        view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
                }

                toast.show();
                if (d.rating == 5.0f) {
                    d.rateApp();
                }

                break;
            }
        }
    }
}
