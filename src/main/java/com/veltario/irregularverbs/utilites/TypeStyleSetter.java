/*
 * Static helpers for building styled text views and deciding the case of words. getTextView()
 * title-cases two fixed words and then builds a TextView in the main text color. It is always
 * italic or bold italic, with its size and left and right padding taken from dimension resources.
 * Both isLowCaseNotNeeded() variants decide whether an all-uppercase word keeps its capitals; the
 * two-argument form adds an "AM" exception and an "A for effort" exception.
 */
package com.veltario.irregularverbs.utilites;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.veltario.irregularverbs.R;

public class TypeStyleSetter {
    public static TextView getTextView(Context context, String text, int dimenId, boolean isBold) {
        TextView tv = new TextView(context);
        // Only the exact uppercase forms "ROME" and "DIXIE" are replaced; a null text throws in
        // the switch.
        text = checkForFirstUpperCase(text);
        tv.setText(text);
        tv.setTextColor(context.getResources().getColor(R.color.textColorMAIN));
        // getDimension() already returns pixels, so the PX unit keeps the size from being scaled a
        // second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(dimenId));
        // The text is never plain: false gives italic and true gives bold italic.
        if (!isBold) tv.setTypeface(null, Typeface.ITALIC);
        else tv.setTypeface(null, Typeface.BOLD_ITALIC);
        // The same margin dimension pads the left and right sides, truncated to int; top and
        // bottom stay 0.
        tv.setPadding((int)context.getResources().getDimension(R.dimen.activity_quoter_margin),
                0, (int)context.getResources().getDimension(R.dimen.activity_quoter_margin), 0);
        return tv;
    }

    /**
     * Returns true for "A", or for a word of length 2 or more that equals its uppercase form,
     * contains no digit and is not in the list. Examples: "NASA" gives true, while "USA", "G20",
     * "I" and "Hello" give false. word must be non-null.
     */
    public static boolean isLowCaseNotNeeded(String word) {
        boolean isLowCaseNotNeeded = false;
        // add possible word (like A, I, WTO) to the list of exception which will not be lowercase
        if (word.equals("A") || (!word.equals("I") && word.length() > 1
                && word.equals(word.toUpperCase())
                && !word.matches("[0-9]+") && !word.matches(".*\\d+.*")
                && !word.equals("WTO") && !word.equals("EU") && !word.equals("EURO")
                && !word.equals("USA") && !word.equals("US") && !word.equals("UK") && !word.equals("GB")
                && !word.equals("EN") && !word.equals("MP") && !word.equals("WTA")
                && !word.equals("ATP") && !word.equals("DJ") && !word.equals("OK") && !word.equals("LSD")
                && !word.equals("PM") && !word.equals("AI") && !word.equals("WHAT") && !word.equals("WHY")
                && !word.equals("HOW") && !word.equals("CEO") && !word.equals("SEO") && !word.equals("CTO")
                && !word.equals("CFO") && !word.equals("G7") && !word.equals("G8") && !word.equals("G20")
                && !word.equals("NFS") && !word.equals("FIFA") && !word.equals("UEFA") && !word.equals("FIBA")
                && !word.equals("NHL") && !word.equals("NFL") && !word.equals("KFL") && !word.equals("CD")
                && !word.equals("DVD") && !word.equals("TV") && !word.equals("ATM") && !word.equals("BBQ")
                && !word.equals("I'm") && !word.equals("\"I") && !word.equals("ABC"))) {
            isLowCaseNotNeeded = true;
        }
        return isLowCaseNotNeeded;
    }

    /**
     * Same rule as the one-argument form, with two differences. "A" keeps its capital unless text
     * is "A for effort", ignoring case, and "AM" is also excluded. Example: "AM" gives false here
     * and true in the other form.
     */
    public static boolean isLowCaseNotNeeded(String word, String text) {
        boolean isLowCaseNotNeeded = false;
        // add possible word (like A, I, WTO) to the list of exception which will not be lowercase
        if ((word.equals("A") && !text.equalsIgnoreCase("A for effort")) || (!word.equals("I") && word.length() > 1
                && word.equals(word.toUpperCase())
                && !word.matches("[0-9]+") && !word.matches(".*\\d+.*")
                && !word.equals("WTO") && !word.equals("EU") && !word.equals("EURO")
                && !word.equals("USA") && !word.equals("US") && !word.equals("UK") && !word.equals("GB")
                && !word.equals("EN") && !word.equals("MP") && !word.equals("WTA")
                && !word.equals("ATP") && !word.equals("DJ") && !word.equals("OK") && !word.equals("LSD")
                && !word.equals("AM")
                && !word.equals("PM") && !word.equals("AI") && !word.equals("WHAT") && !word.equals("WHY")
                && !word.equals("HOW") && !word.equals("CEO") && !word.equals("SEO") && !word.equals("CTO")
                && !word.equals("CFO") && !word.equals("G7") && !word.equals("G8") && !word.equals("G20")
                && !word.equals("NFS") && !word.equals("FIFA") && !word.equals("UEFA") && !word.equals("FIBA")
                && !word.equals("NHL") && !word.equals("NFL") && !word.equals("KFL") && !word.equals("CD")
                && !word.equals("DVD") && !word.equals("TV") && !word.equals("ATM") && !word.equals("BBQ")
                && !word.equals("I'm") && !word.equals("\"I") && !word.equals("ABC"))) {
            isLowCaseNotNeeded = true;
        }
        return isLowCaseNotNeeded;
    }

    private static String checkForFirstUpperCase(String string) {
        switch (string){
            case "ROME": string =  "Rome";
                break;
            case "DIXIE": string = "Dixie";
                break;
        }
        return string;
    }
}
