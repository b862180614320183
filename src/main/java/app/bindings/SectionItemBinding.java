/*
 * Holds the fifteen views of one test section card, so they are found once and then reached as
 * fields; it does no work of its own.
 */
package app.bindings;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * The views of one test section card (layout card_view_test_section), looked up once by
 * SectionAdapter.
 */
public final class SectionItemBinding {
    public final LinearLayout root;
    public final RelativeLayout adContainer;
    public final MaterialButton actionButton;
    public final CardView card;
    public final LinearProgressIndicator progress;
    public final RatingBar ratingBar;
    public final RecyclerView recycler;
    public final TextView scoreText;
    public final TextView labelText;
    public final TextView subtitle;
    public final ImageView icon;
    public final LinearLayout divider;
    public final TextView title;
    public final TextView statText;
    public final ProgressBar loadingBar;

    /**
     * Several parameters share a type (four TextViews, two LinearLayouts), so a caller that swaps
     * two of them still compiles; the arguments must follow this order exactly.
     */
    public SectionItemBinding(LinearLayout root, RelativeLayout adContainer, MaterialButton actionButton,
                              CardView card, LinearProgressIndicator progress, RatingBar ratingBar,
                              RecyclerView recycler, TextView scoreText, TextView labelText,
                              TextView subtitle, ImageView icon, LinearLayout divider, TextView title,
                              TextView statText, ProgressBar loadingBar) {
        // Every field is final and set only here, so a binding keeps pointing at the same views
        // for as long as it exists.
        this.root = root;
        this.adContainer = adContainer;
        this.actionButton = actionButton;
        this.card = card;
        this.progress = progress;
        this.ratingBar = ratingBar;
        this.recycler = recycler;
        this.scoreText = scoreText;
        this.labelText = labelText;
        this.subtitle = subtitle;
        this.icon = icon;
        this.divider = divider;
        this.title = title;
        this.statText = statText;
        this.loadingBar = loadingBar;
    }
}
