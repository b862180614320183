package app.stats.ui;

import java.util.HashMap;

import app.list.ItemHolder;
import ui.ads.AdController;

/**
 * A locked level's unlock dialog: once its rewarded ad was watched, the level is drawn open (the
 * dialog then stores it as open in the tests database).
 */
public final class LevelItemListener implements AdController {
    public final LevelAdapter adapter;
    public final ItemHolder holder;
    public final HashMap row;
    public final int position;

    public LevelItemListener(LevelAdapter adapter, ItemHolder holder, HashMap row, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.row = row;
        this.position = position;
    }

    @Override
    public void onOptionsConfirmed() {
        row.put("is_open", true);
        adapter.bindItem(holder, position);
    }
}
