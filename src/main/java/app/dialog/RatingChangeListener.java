/*
 * Reacts to each rating change in a RatingDialog by storing the value, showing the action button
 * and rebinding it: ratings below 5 lead to the feedback form through action 1, and a full 5 leads
 * to rateApp through action 2.
 */
package app.dialog;

import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.NonNull;

import com.veltario.irregularverbs.R;

/**
 * Рейтинг для диалога оценки приложения: {@link RatingDialog}.
 */
public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final RatingDialog dialog;

    public RatingChangeListener(@NonNull RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        RatingDialog d = this.dialog;

        // The rating is kept on the dialog because the send branch of RatingClickListener reads it
        // later for the analytics event, e.g. 4.5 here takes the below-5 path.
        d.rating = rating;
        d.actionButton.setVisibility(View.VISIBLE);
        if (d.rating < 5.0f) {
            d.messageText.setText(d.getContext().getResources().getString(R.string.why_words_rate_title));
            d.actionButton.setOnClickListener(new RatingClickListener(d, 1));
        } else {
            d.messageText.setText(d.getContext().getResources().getString(R.string.share_words_rate_title));
            d.actionButton.setOnClickListener(new RatingClickListener(d, 2));
        }
    }
}
