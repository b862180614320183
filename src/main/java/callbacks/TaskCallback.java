package callbacks;

import app.paywall.OnEnabledChangeListener;
import app.paywall.PlanViewHolder;
import app.paywall.SubscriptionPlanAdapter;

/**
 * Kind 16: the lock state of one plan card. A plan whose subscription is already running is
 * dimmed and can no longer be chosen; any other card is shown as usual.
 */
public final class TaskCallback implements OnEnabledChangeListener {
    public final int kind;
    public final SubscriptionPlanAdapter adapter;
    public final PlanViewHolder holder;

    public TaskCallback(int kind, SubscriptionPlanAdapter adapter, PlanViewHolder holder) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onEnabledChanged(boolean locked) {
        holder.container.setAlpha(locked ? 0.5f : 1f);
        holder.container.setEnabled(!locked);
    }
}
