package app.list;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;

/**
 * The views of one level card (layout card_view_test), looked up once by LevelAdapter: a the root,
 * b the start/unlock button, c the card, d the level text, e the status icon, f the test number.
 */
public final class ItemHolder {
    public final LinearLayout a;
    public final MaterialButton b;
    public final CardView c;
    public final TextView d;
    public final ImageView e;
    public final TextView f;

    public ItemHolder(LinearLayout root, MaterialButton actionButton, CardView card, TextView levelText,
                      ImageView statusIcon, TextView titleText) {
        this.a = root;
        this.b = actionButton;
        this.c = card;
        this.d = levelText;
        this.e = statusIcon;
        this.f = titleText;
    }
}
