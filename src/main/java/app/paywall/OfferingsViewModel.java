package app.paywall;

import androidx.lifecycle.B_2;
import androidx.lifecycle.W_2;

/**
 * Holds loaded offerings in the offerings holder that the paywall fragments observe.
 */
public class OfferingsViewModel extends W_2 {
    public final B_2 offerings = new B_2();
}
