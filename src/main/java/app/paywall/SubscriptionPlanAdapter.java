/*
 * Lists subscription packages as selectable plan cards in a RecyclerView. onCreateViewHolder
 * inflates a row and fills a PlanViewHolder. onBindViewHolder writes the title, price, monthly
 * price, trial label and a discount measured against referencePackage, then colors the card by
 * whether it is the selected position. Callers set options, referencePackage and selectedPosition
 * before rows bind, and row clicks go to a MultiClickListener.
 */
package app.paywall;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.revenuecat.purchases.models.Period;
import com.revenuecat.purchases.models.SubscriptionOption;
import com.revenuecat.purchases.models.SubscriptionOptions;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import callbacks.TaskCallback;
import app.dialog.MultiClickListener;
import Z5.ChipGroupUtils;

public final class SubscriptionPlanAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ExpandStateCallback expandStateCallback;
    /**
     * Holds Package objects; getItemCount treats null as empty, but onBindViewHolder reads it
     * directly.
     */
    public List options;
    /**
     * Baseline plan that each row's discount is measured against.
     */
    public com.revenuecat.purchases.Package referencePackage;
    /**
     * -1 means no row is selected, so every row gets the unselected colors.
     */
    public int selectedPosition = -1;

    public SubscriptionPlanAdapter(Context context2, ExpandStateCallback expandStateCallback2) {
        this.context = context2;
        this.expandStateCallback = expandStateCallback2;
    }

    /**
     * Divisor that brings a price to a per-week figure: 52 for yearly, 4 for monthly, and 1 for
     * any other unit, including weekly. A product with no period throws NullPointerException.
     */
    public static int periodsPerYear(com.revenuecat.purchases.Package pkg) {
        Period period = pkg.getProduct().getPeriod();
        Objects.requireNonNull(period);
        switch (period.getUnit()) {
            case YEAR:
                return 52;
            case MONTH:
                return 4;
            default:
                return 1;
        }
    }

    @Override
    public final int getItemCount() {
        List list = this.options;
        return list != null ? list.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PlanViewHolder planViewHolder = (PlanViewHolder) viewHolder;
        com.revenuecat.purchases.Package plan = (com.revenuecat.purchases.Package) this.options.get(position);
        TextView textView = planViewHolder.titleView;
        int titleRes;
        Period period = plan.getProduct().getPeriod();
        Objects.requireNonNull(period);
        // Picks the title string by billing period; units other than year, month and week share
        // one default title.
        switch (period.getUnit()) {
            case YEAR:
                titleRes = 2131821425;
                break;
            case MONTH:
                titleRes = 2131821413;
                break;
            case WEEK:
                titleRes = 2131821423;
                break;
            default:
                titleRes = 2131821418;
                break;
        }
        Context context2 = this.context;
        textView.setText(ContextCompat.getString(context2, titleRes));
        TextView textView2 = planViewHolder.priceView;
        String formatted = plan.getProduct().getPrice().getFormatted();
        textView2.setText(formatted);
        // Shows the library's per-month price formatted for the default locale, then a line break
        // and a suffix string.
        planViewHolder.pricePerMonthView.setText(plan.getProduct().formattedPricePerMonth(Locale.getDefault()) + "\n" + ContextCompat.getString(context2, 2131821412));
        SubscriptionOptions subscriptionOptions = plan.getProduct().getSubscriptionOptions();
        Objects.requireNonNull(subscriptionOptions);
        SubscriptionOption freeTrial = subscriptionOptions.getFreeTrial();
        TextView textView3 = planViewHolder.freeTrialView;
        if (freeTrial != null) {
            textView3.setVisibility(0);
            // Uses the text after the last hyphen in the product id, so id "pro-7" gives "7" plus
            // the trial suffix; an id with no hyphen is used whole.
            String[] split = plan.getProduct().getId().split("-");
            textView3.setText(split[split.length - 1] + " " + ContextCompat.getString(context2, 2131821421));
        } else {
            // INVISIBLE rather than GONE keeps the row the same height with or without a trial.
            textView3.setVisibility(4);
        }
        // Both prices become micros per week. (Cut to whole currency units first, a 39.99 yearly
        // plan came to 0 a week and showed as -100%.)
        // referencePackage must be set before binding.
        long amountMicros = this.referencePackage.getProduct().getPrice().getAmountMicros() / ((long) periodsPerYear(this.referencePackage));
        long amountMicros2 = plan.getProduct().getPrice().getAmountMicros() / ((long) periodsPerYear(plan));
        TextView textView4 = planViewHolder.discountView;
        // Equal weekly prices hide the badge with GONE, so the reference plan's own row shows
        // none.
        if (amountMicros == amountMicros2) {
            textView4.setVisibility(8);
        } else {
            // Example: a weekly reference at 4,990,000 micros and a yearly 39,990,000 (/52 =
            // 769,038) give round(4,220,962 / 4,990,000 * 100) = 85, shown as "-85%".
            textView4.setText("-" + ((int) Math.round(((double) (amountMicros - amountMicros2)) / ((double) amountMicros) * 100.0d)) + "%");
            textView4.setVisibility(0);
        }
        // Color resource ids; the selected row swaps the label and text colors and takes the
        // selected accent.
        int labelTextColor = 2131035292;
        int textColor = 2131034335;
        int accentColor = position == this.selectedPosition ? 2131035317 : 2131035320;
        if (position == this.selectedPosition) {
            labelTextColor = 2131035290;
            textColor = 2131035292;
        }
        applyColors(planViewHolder, accentColor, labelTextColor, textColor);
        Period period2 = plan.getProduct().getPeriod();
        Objects.requireNonNull(period2);
        // Hands ChipGroupUtils.f the period unit's enum name, such as YEAR, and a TaskCallback
        // holding this adapter and holder.
        ChipGroupUtils.f(context2, period2.getUnit().name(), new TaskCallback(16, this, planViewHolder));
        // Each bind sets a fresh listener carrying this plan, so a recycled row never keeps the
        // previous plan's click target.
        planViewHolder.container.setOnClickListener(new MultiClickListener(this, planViewHolder, plan, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates without attaching; RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(this.context).inflate(2131427384, viewGroup, false);
        PlanViewHolder planViewHolder = new PlanViewHolder(inflate);
        CardView cardView = (CardView) inflate.findViewById(2131230989);
        planViewHolder.container = (LinearLayout) inflate.findViewById(2131231145);
        planViewHolder.titleView = (TextView) inflate.findViewById(2131231344);
        planViewHolder.priceView = (TextView) inflate.findViewById(2131231360);
        planViewHolder.pricePerMonthView = (TextView) inflate.findViewById(2131231000);
        planViewHolder.freeTrialView = (TextView) inflate.findViewById(2131231542);
        planViewHolder.discountView = (TextView) inflate.findViewById(2131231541);
        return planViewHolder;
    }

    /**
     * Colors one row. The container stroke and the trial badge tint use accentColor, title and
     * price texts use textColor, and the badge text uses labelTextColor. All arguments are color
     * resource ids, not color values.
     */
    public final void applyColors(PlanViewHolder planViewHolder, int accentColor, int labelTextColor, int textColor) {
        Drawable mutate;
        Drawable background = planViewHolder.container.getBackground();
        if (background != null) {
            // mutate gives this row's background its own state, so changing its stroke does not
            // alter other rows sharing the drawable.
            mutate = background.mutate();
        } else {
            mutate = null;
        }
        Context context2 = this.context;
        // A background that is not a GradientDrawable keeps its stroke; only the text and badge
        // colors change.
        if (mutate instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) mutate;
            gradientDrawable.setStroke(context2.getResources().getDimensionPixelSize(2131099750), ContextCompat.getColor(context2, accentColor));
        }
        planViewHolder.titleView.setTextColor(ContextCompat.getColor(context2, textColor));
        planViewHolder.priceView.setTextColor(ContextCompat.getColor(context2, textColor));
        planViewHolder.pricePerMonthView.setTextColor(ContextCompat.getColor(context2, textColor));
        // A new mutated badge drawable on every bind keeps each row's tint separate.
        Drawable mutate2 = ContextCompat.getDrawable(context2, 2131165691).mutate();
        DrawableCompat.setTint(mutate2, ContextCompat.getColor(context2, accentColor));
        DrawableCompat.setTintMode(mutate2, PorterDuff.Mode.SRC_ATOP);
        planViewHolder.freeTrialView.setBackground(mutate2);
        planViewHolder.freeTrialView.setTextColor(ContextCompat.getColor(context2, labelTextColor));
    }
}
