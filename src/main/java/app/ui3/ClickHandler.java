/*
 * Gives one click listener two separate jobs, picked by which constructor built it and stored in
 * kind. The DetailPageView constructor makes a tense selector: a click records the tense on the
 * page, rebuilds the page's content view in the same slot of its parent layout, and tints a chosen
 * view with the tense's light color. The LevelAdapter constructor makes a list-row handler: a
 * click opens a PrefetchAdDialog for the row's "_id". That dialog gets a LevelItemListener holding
 * the adapter, holder, row and position.
 */
package app.ui3;

import app.practice.VerbTense;

import app.list.ItemHolder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import app.stats.ui.LevelAdapter;
import app.stats.ui.LevelItemListener;
import ui.ads.PrefetchAdDialog;

public final class ClickHandler implements View.OnClickListener {
    /**
     * kind picks the branch in onClick: 0 from the DetailPageView constructor, 1 from the
     * LevelAdapter one. The other four fields are typed Object and cast back to the types that
     * constructor stored.
     */
    public final int kind;
    public final Object target;
    public final int index;
    public final Object container;
    public final Object extra;

    public ClickHandler(DetailPageView detailPageView, int i, LinearLayout linearLayout, View view) {
        this.kind = 0;
        this.target = detailPageView;
        this.index = i;
        this.container = linearLayout;
        this.extra = view;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                DetailPageView detailPageView = (DetailPageView) this.target;
                // index is used as a VerbTense ordinal, so it must lie within VerbTense.values()
                // or the lookup throws.
                VerbTense tense = VerbTense.values()[this.index];
                detailPageView.category = tense;
                LinearLayout linearLayout = detailPageView.contentView;
                // When the page has no content view yet, nothing is rebuilt and only the
                // background tint below changes.
                if (linearLayout != null) {
                    LinearLayout linearLayout2 = (LinearLayout) this.container;
                    // The child's position is read before removal so the rebuilt view goes back
                    // into the same slot. The assignment inside addView stores the new view on the
                    // page, so the next click finds and replaces it.
                    int childIndex = linearLayout2.indexOfChild(linearLayout);
                    linearLayout2.removeView(detailPageView.contentView);
                    linearLayout2.addView(detailPageView.contentView = detailPageView.buildCategoryView(tense), childIndex);
                }
                Drawable background = ((View) this.extra).getBackground();
                int colorRes = tense.lightColorRes;
                background.setTint(ContextCompat.getColor(detailPageView.activity, colorRes));
                return;
            // Any kind other than 0 lands here; only the LevelAdapter constructor sets it, to 1.
            default:
                LevelAdapter levelAdapter = (LevelAdapter) this.target;
                HashMap row = (HashMap) this.extra;
                // The row map must hold an Integer under "_id"; it is unboxed and passed to the
                // dialog.
                int i = (Integer) row.get("_id");
                FragmentActivity activity = levelAdapter.context;
                PrefetchAdDialog dialog = new PrefetchAdDialog(activity, i);
                ItemHolder holder = (ItemHolder) this.container;
                int i2 = this.index;
                // The controller is assigned before show(), so the dialog already has its listener
                // when it appears.
                dialog.controller = new LevelItemListener(levelAdapter, holder, row, i2);
                dialog.show();
                return;
        }
    }

    public ClickHandler(LevelAdapter levelAdapter, ItemHolder holder, HashMap row, int index) {
        this.kind = 1;
        this.target = levelAdapter;
        this.container = holder;
        this.extra = row;
        this.index = index;
    }
}
