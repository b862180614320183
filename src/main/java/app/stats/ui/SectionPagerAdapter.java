/*
 * Feeds ViewPager2 pages from two parallel lists. fragmentKeys gives each page a stable id from
 * its key's String hash. fragments holds ObjectProvider instances whose get() builds the page's
 * Fragment. Both lists start empty and must stay index-aligned, because getItemCount reads
 * fragments while getItemId reads fragmentKeys.
 */
package app.stats.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import provider.ObjectProvider;

public final class SectionPagerAdapter extends FragmentStateAdapter {
    public final ArrayList fragmentKeys;
    public final ArrayList fragments;

    public SectionPagerAdapter(FragmentManager fragmentHost, Lifecycle lifecycle) {
        super(fragmentHost, lifecycle);
        this.fragments = new ArrayList();
        this.fragmentKeys = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return this.fragments.size();
    }

    @Override
    public final long getItemId(int position) {
        return ((String) this.fragmentKeys.get(position)).hashCode();
    }

    @Override
    public final boolean containsItem(long itemId) {
        // Scans the keys so that saved fragments are kept only while their key's hash is still
        // present.
        Iterator it = this.fragmentKeys.iterator();
        while (it.hasNext()) {
            if (((String) it.next()).hashCode() == itemId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Fragment createFragment(int position) {
        return (Fragment) ((ObjectProvider) this.fragments.get(position)).get();
    }
}
