/*
 * Turns a list of ExampleLine into a vertical table built in code, one horizontal row per line,
 * with no layout file. Each row gets the line's background drawable tinted with its colour, a thin
 * coloured marker, and the label and text side by side, with a small gap below; the caller places
 * the returned view.
 */
package app.chart;

import com.veltario.irregularverbs.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.List;

import app.model.ExampleLine;

/**
 * Builds a verb's three-form table: one row a form, its name on the left and the form on the
 * right, on the row's tinted background, with a marker that the row may hide.
 */
public final class TextFormatter {
    public final Context context;

    public TextFormatter(Context context) {
        this.context = context;
    }

    public View buildView(List<ExampleLine> lines) {
        LinearLayout table = new LinearLayout(context);
        table.setOrientation(LinearLayout.VERTICAL);
        // 8 dp in pixels, truncated: at density 2.0 this is 16 px, so the marker is 8 px wide and
        // 48 px tall and the rows sit 8 px apart.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        for (ExampleLine line : lines) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            Drawable background = ContextCompat.getDrawable(context, line.backgroundRes);
            // With no drawable for the resource, the row keeps no background.
            if (background != null) {
                // mutate gives this row its own drawable state, so tinting it does not recolour
                // other uses of the same resource.
                background = DrawableCompat.wrap(background.mutate());
                DrawableCompat.setTint(background, ContextCompat.getColor(context, line.backgroundColorRes));
                row.setBackground(background);
            }
            View marker = new View(context);
            marker.setBackgroundColor(ContextCompat.getColor(context, line.textColorRes));
            marker.setVisibility(line.markerVisibility);
            // The detail page finds its clickable tense rows by this marker.
            marker.setId(R.id.TOGGLE);
            row.addView(marker, new LinearLayout.LayoutParams(pad / 2, pad * 3));
            TextView label = new TextView(context);
            label.setText(line.label);
            label.setPadding(pad, 0, pad, 0);
            // Label and text both have width 0 and weight 1, so they split the width left after
            // the marker equally.
            row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            TextView text = new TextView(context);
            text.setText(line.text);
            text.setTextColor(ContextCompat.getColor(context, line.textColorRes));
            row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Applied to every row, the last one included.
            params.bottomMargin = pad / 2;
            table.addView(row, params);
        }
        return table;
    }
}
