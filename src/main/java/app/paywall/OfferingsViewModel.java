/*
 * Fragment-scoped holder for one raw MutableLiveData that paywall fragments observe.
 */
package app.paywall;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class OfferingsViewModel extends ViewModel {
    public final MutableLiveData offerings = new MutableLiveData();
}
