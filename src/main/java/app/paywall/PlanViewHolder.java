/*
 * Holds the views of one subscription plan row. SubscriptionPlanAdapter fills these fields in
 * onCreateViewHolder after inflating, then reads them while binding.
 */
package app.paywall;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PlanViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public TextView discountView;
    public TextView freeTrialView;
    public TextView pricePerMonthView;
    public TextView priceView;
    public TextView titleView;

    public PlanViewHolder(View view) {
        super(view);
    }
}
