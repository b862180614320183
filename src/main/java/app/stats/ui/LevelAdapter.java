/*
 * Shows one card per level of a section in a nested RecyclerView grid, where each level is a
 * HashMap read by key. onCreateViewHolder inflates the card layout, checks that each required
 * child view exists and wraps them in an ItemHolder. onBindViewHolder hands that holder to
 * bindItem, which fills the title and level text and then styles the card one of two ways. A
 * closed card gets muted colours and a ClickHandler on its button. An open card gets a status icon
 * picked from its score and a ResultClickListener. Colours come from the section's ExerciseConfig,
 * and the open check can be switched off for the whole list.
 */
package app.stats.ui;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.list.ItemHolder;

import androidx.core.view.ViewCompat;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.practice.ExerciseConfig;
import app.ui3.ClickHandler;

import com.google.android.material.button.MaterialButton;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

import androidx.fragment.app.FragmentActivity;

import com.veltario.irregularverbs.R;

public final class LevelAdapter extends RecyclerView.Adapter {
    public final FragmentActivity context;
    public final String heading;
    /**
     * When true, bindItem skips the is_open check and styles every level as open.
     */
    public final boolean ignoreOpenState;
    /**
     * Level maps in display order, stored as passed; SectionAdapter compares this reference by
     * identity to decide whether to replace the adapter.
     */
    public final ArrayList items;
    /**
     * Supplies colorRes and shadeRes for the icon tints and for the open card's button colours.
     */
    public final ExerciseConfig palette;

    public LevelAdapter(FragmentActivity context, String heading, boolean ignoreOpenState, ArrayList items, ExerciseConfig palette) {
        this.context = context;
        this.heading = heading;
        this.ignoreOpenState = ignoreOpenState;
        this.items = items;
        this.palette = palette;
    }

    @Override // RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // RecyclerView.Adapter
    public final void onBindViewHolder(ViewHolder holder, int position) {
        // The cast holds because this adapter's onCreateViewHolder only ever returns
        // LevelItemHolder instances.
        LevelItemHolder levelItemHolder = (LevelItemHolder) holder;
        ItemHolder binding = levelItemHolder.binding;
        this.bindItem(binding, position);
    }

    @Override // RecyclerView.Adapter
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(2131427385, parent, false);
        // missingId is advanced before each lookup, so when a lookup returns null the chain falls
        // through holding the id of the first absent view, and the exception below names it.
        int missingId = R.id.action_button;
        MaterialButton actionButton = (MaterialButton) inflate.findViewById(R.id.action_button);
        if (actionButton != null) {
            missingId = R.id.card;
            CardView card = (CardView) inflate.findViewById(R.id.card);
            if (card != null) {
                missingId = R.id.level_text;
                TextView levelText = (TextView) inflate.findViewById(R.id.level_text);
                if (levelText != null) {
                    missingId = R.id.status_icon;
                    ImageView statusIcon = (ImageView) inflate.findViewById(R.id.status_icon);
                    if (statusIcon != null) {
                        missingId = 2131231212;
                        if (((ImageView) inflate.findViewById(2131231212)) != null) {
                            missingId = R.id.title_text;
                            TextView titleText = (TextView) inflate.findViewById(R.id.title_text);
                            if (titleText != null) {
                                LevelItemHolder levelItemHolder = new LevelItemHolder(new ItemHolder((LinearLayout) inflate, actionButton, card, levelText, statusIcon, titleText));
                                return levelItemHolder;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing; getResourceName turns the id into a
        // readable name for the message.
        String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Fills the card for items[position]. The title is a string plus the 1-based position, so
     * position 0 shows as number 1. The level text appends the item's level uppercased, so a
     * missing level becomes NULL through String.valueOf.
     */
    public final void bindItem(ItemHolder binding, int position) {
        // Starts true so that, when ignoreOpenState is set, the parsing is skipped and the card
        // takes the open branch.
        boolean isOpen = true;
        HashMap item = (HashMap) this.items.get(position);
        ExerciseConfig palette = this.palette;
        int colorRes = palette.colorRes;
        TextView titleText = (TextView) binding.f;
        FragmentActivity context = this.context;
        titleText.setText(ContextCompat.getString(context, 2131821433) + " " + (position + 1));
        String str = context.getResources().getString(2131821024) + " " + String.valueOf(item.get("level")).toUpperCase();
        TextView level_text = (TextView) binding.d;
        level_text.setText(str);
        TextView title_text = (TextView) binding.f;
        MaterialButton actionButton = (MaterialButton) binding.b;
        ImageView status_icon = (ImageView) binding.e;
        int cardColorRes;
        int tintColorRes;
        int textColorRes;
        if (!this.ignoreOpenState) {
            // "is_open" may arrive as a boolean, a number or a string
            Object openValue = item.get("is_open");
            if (openValue instanceof Boolean) {
                isOpen = ((Boolean) openValue).booleanValue();
            } else if (openValue instanceof Number) {
                if (((Number) openValue).intValue() == 0) {
                    isOpen = false;
                }
            } else if (openValue instanceof String) {
                // Trimmed and case-insensitive, so " TRUE " and "1" open the level while "yes" or
                // "0" close it.
                String trimmed = ((String) openValue).trim();
                if (!"1".equals(trimmed) && !"true".equalsIgnoreCase(trimmed)) {
                    isOpen = false;
                }
            } else {
                // A missing key or any other type closes the level.
                isOpen = false;
            }
            // Closed levels get muted text, a fixed icon with no click listener and a ClickHandler
            // on the button; the early return keeps the open styling below from running.
            if (!isOpen) {
                title_text.setTextColor(ContextCompat.getColor(context, 2131034336));
                level_text.setTextColor(ContextCompat.getColor(context, 2131034336));
                status_icon.setOnClickListener(null);
                status_icon.setImageDrawable(ContextCompat.getDrawable(context, 2131165504));
                status_icon.setColorFilter(ContextCompat.getColor(context, 2131034444));
                actionButton.setText(context.getResources().getString(2131821478));
                View.OnClickListener clickHandler = new ClickHandler(this, binding, item, position);
                actionButton.setOnClickListener(clickHandler);
                cardColorRes = 2131035424;
                tintColorRes = 2131034194;
                textColorRes = 2131034195;
                ((CardView) binding.c).setCardBackgroundColor(ContextCompat.getColor(context, cardColorRes));
                ColorStateList colorStateListValueOf = ColorStateList.valueOf(ContextCompat.getColor(context, tintColorRes));
                ViewCompat.setBackgroundTintList(actionButton, colorStateListValueOf);
                actionButton.setTextColor(ContextCompat.getColor(context, textColorRes));
                return;
            }
        }
        // Open levels: text colours are set first, then the score ratio picks the status icon.
        title_text.setTextColor(ContextCompat.getColor(context, 2131034334));
        level_text.setTextColor(ContextCompat.getColor(context, 2131034335));
        // right_answers may be a number, which is truncated, or a numeric string; a non-numeric
        // string, a missing key or any other type gives 0.
        Object rightAnswersValue = item.get("right_answers");
        int rightAnswers;
        if (rightAnswersValue instanceof Number) {
            rightAnswers = ((Number) rightAnswersValue).intValue();
        } else if (rightAnswersValue instanceof String) {
            try {
                rightAnswers = Integer.parseInt((String) rightAnswersValue);
            } catch (NumberFormatException e) {
                rightAnswers = 0;
            }
        } else {
            rightAnswers = 0;
        }
        // questions is read the same way and stays 0 when it cannot be parsed.
        Object questionsValue = item.get("questions");
        int questions = 0;
        if (questionsValue instanceof Number) {
            questions = ((Number) questionsValue).intValue();
        } else if (questionsValue instanceof String) {
            try {
                questions = Integer.parseInt((String) questionsValue);
            } catch (NumberFormatException e) {
            }
        }
        // The ratio stays 0 unless both counts are positive, which also rules out division by
        // zero.
        float ratio = 0.0f;
        if (questions > 0 && rightAnswers > 0) {
            ratio = ((float) rightAnswers) / ((float) questions);
        }
        // Thresholds are tested from the top. 19 of 20 (0.95) takes the first icon. 9 of 10 (0.9)
        // is not above 0.9, so it takes the second. 6 of 10 takes the third. At 0.5 or below, the
        // icon depends on the count of right answers.
        if (ratio > 0.9f) {
            status_icon.setImageDrawable(ContextCompat.getDrawable(context, 2131165509));
            status_icon.setColorFilter(ContextCompat.getColor(context, 2131034137));
        } else if (ratio >= 0.75f) {
            status_icon.setImageDrawable(ContextCompat.getDrawable(context, 2131165535));
            status_icon.setColorFilter(ContextCompat.getColor(context, colorRes));
        } else if (ratio > 0.5f) {
            status_icon.setImageDrawable(ContextCompat.getDrawable(context, 2131165534));
            status_icon.setColorFilter(ContextCompat.getColor(context, colorRes));
        } else if (rightAnswers < 3) {
            status_icon.setImageDrawable(ContextCompat.getDrawable(context, 2131165505));
            status_icon.setColorFilter(ContextCompat.getColor(context, 2131034445));
        } else {
            status_icon.setImageDrawable(ContextCompat.getDrawable(context, 2131165533));
            status_icon.setColorFilter(ContextCompat.getColor(context, 2131034322));
        }
        // setOnClickListener replaces whatever listener a recycled card held, so an open card
        // never keeps a closed card's ClickHandler.
        actionButton.setText(context.getResources().getString(2131820624));
        View.OnClickListener resultClickListener = new ResultClickListener(this, position, item);
        actionButton.setOnClickListener(resultClickListener);
        // Unlike the closed branch's fixed colours, the open button's tint and text colour come
        // from the section palette.
        tintColorRes = palette.shadeRes;
        textColorRes = palette.colorRes;
        cardColorRes = 2131035425;
        ((CardView) binding.c).setCardBackgroundColor(ContextCompat.getColor(context, cardColorRes));
        ColorStateList colorStateListValueOf2 = ColorStateList.valueOf(ContextCompat.getColor(context, tintColorRes));
        ViewCompat.setBackgroundTintList(actionButton, colorStateListValueOf2);
        actionButton.setTextColor(ContextCompat.getColor(context, textColorRes));
    }
}
