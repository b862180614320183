/*
 * Reports a tab selection to the owner as a switch to the stored set of activity kinds; unselect
 * and reselect events are ignored.
 */
package app.main;

import app.practice.ActivityKind;

import com.google.android.material.tabs.TabLayout;

import managers.MainWordTabManager;

public final class ListenerAdapter implements TabLayout.OnTabSelectedListener {
    public final ActivityKind[] sources;
    public final MainWordTabManager owner;

    public ListenerAdapter(MainWordTabManager updater, ActivityKind[] kinds) {
        this.owner = updater;
        this.sources = kinds;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab task) {
        // Reselecting the tab does not reach this method, so the owner is told only when the tab
        // becomes selected.
        this.owner.onKindsChanged(this.sources);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
