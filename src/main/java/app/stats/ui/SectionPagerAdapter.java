package app.stats.ui;

import androidx.lifecycle.t_2;

import java.util.ArrayList;
import java.util.Iterator;

import app.fragments.FragmentHost;
import app.fragments.FragmentRecord2;

import app.providers.ObjectProvider;

/**
 * fragments and fragmentKeys are parallel lists and must stay the same length and order. The count
 * comes from fragments, but ids come from fragmentKeys.
 */
public final class SectionPagerAdapter extends b1.b_2 {
    public final ArrayList fragmentKeys;
    public final ArrayList fragments;

    public SectionPagerAdapter(FragmentHost fragmentHost, t_2 lifecycle) {
        super(fragmentHost, lifecycle);
        this.fragments = new ArrayList();
        this.fragmentKeys = new ArrayList();
    }

    @Override // b1.b_2
    public final int a() {
        return this.fragments.size();
    }

    @Override // b1.b_2
    public final long b(int position) {
        // The item id is the String hashCode of the key at this position.
        return ((String) this.fragmentKeys.get(position)).hashCode();
    }

    /**
     * Answers true when any current key's hashCode equals itemId.
     */
    @Override // b1.b_2
    public final boolean p(long itemId) {
        Iterator it = this.fragmentKeys.iterator();
        while (it.hasNext()) {
            if (((String) it.next()).hashCode() == itemId) {
                return true;
            }
        }
        return false;
    }

    @Override // b1.b_2
    public final FragmentRecord2 q(int position) {
        // Each entry is a provider, and get() is called on it for every request.
        return (FragmentRecord2) ((ObjectProvider) this.fragments.get(position)).get();
    }
}
