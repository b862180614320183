package m1;

import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;

import app.paywall.OfferingsViewModel;

/**
 * Kind 7: the offerings answer of a paywall. The packages of the offering named plan go into the
 * view model's offerings; a missing offering or a store error posts null, which the paywall shows
 * as its error. The flag is not read by this kind.
 */
public final class DotsPagerBinder implements ReceiveOfferingsCallback {
    public final int kind;
    public final OfferingsViewModel viewModel;
    public final String plan;
    public final boolean flag;

    public DotsPagerBinder(int kind, OfferingsViewModel viewModel, String plan, boolean flag) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.plan = plan;
        this.flag = flag;
    }

    @Override
    public void onReceived(Offerings offerings) {
        Offering offering = offerings.getOffering(plan);
        viewModel.offerings.setValue(offering == null ? null : offering.getAvailablePackages());
    }

    @Override
    public void onError(PurchasesError error) {
        viewModel.offerings.setValue(null);
    }
}
