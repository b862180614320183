/*
 * Value key for text layout settings: a paint, a text direction, a break strategy and a
 * hyphenation frequency. A key is built either from those parts or by copying them from a platform
 * PrecomputedText.Params. equals and hashCode compare the paint by its text attributes rather than
 * by identity, using the locale list on API 24 and up and the single locale below that. As a
 * result, keys holding two separately built but matching paints are equal.
 */
package text.support;

import android.os.Build;
import android.os.LocaleList;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutKey {
    public final int breakStrategy;
    public final int hyphenationFrequency;
    /**
     * The first constructor stores the caller's paint as given. Later changes to that paint
     * therefore change what equals and hashCode see.
     */
    public final TextPaint paint;
    public final TextDirectionHeuristic textDirection;

    public TextLayoutKey(TextPaint paint, TextDirectionHeuristic textDirection, int breakStrategy, int hyphenationFrequency) {
        if (Build.VERSION.SDK_INT >= 29) {
            PlatformApis.buildParams(PlatformApis.newParamsBuilder(paint).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).setTextDirection(textDirection));
        }
        this.paint = paint;
        this.textDirection = textDirection;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    /**
     * Copies the four values out of an existing platform Params object.
     */
    public TextLayoutKey(PrecomputedText.Params params) {
        this.paint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = false;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TextLayoutKey)) {
            return false;
        }
        TextLayoutKey textLayoutKey = (TextLayoutKey) obj;
        // The two int fields are checked first, before any paint getter is called.
        if (this.breakStrategy != textLayoutKey.breakStrategy || this.hyphenationFrequency != textLayoutKey.hyphenationFrequency) {
            return false;
        }
        // Each paint attribute must match exactly. Font feature settings are compared null-safely
        // with TextUtils.equals.
        if (this.paint.getTextSize() == textLayoutKey.paint.getTextSize() && this.paint.getTextScaleX() == textLayoutKey.paint.getTextScaleX() && this.paint.getTextSkewX() == textLayoutKey.paint.getTextSkewX() && this.paint.getLetterSpacing() == textLayoutKey.paint.getLetterSpacing() && TextUtils.equals(this.paint.getFontFeatureSettings(), textLayoutKey.paint.getFontFeatureSettings()) && this.paint.getFlags() == textLayoutKey.paint.getFlags() && this.paint.isElegantTextHeight() == textLayoutKey.paint.isElegantTextHeight()) {
            if (Build.VERSION.SDK_INT >= 24) {
                LocaleList textLocales = this.paint.getTextLocales();
                // On API 24 and up, the whole locale list must match, compared null-safely. Older
                // versions compare only the single text locale.
                if (!java.util.Objects.equals(textLayoutKey.paint.getTextLocales(), textLocales)) {
                    return false;
                }
            } else if (!this.paint.getTextLocale().equals(textLayoutKey.paint.getTextLocale())) {
                return false;
            }
            // Two null typefaces count as equal; a null on only one side does not.
            if (this.paint.getTypeface() == null) {
                if (textLayoutKey.paint.getTypeface() != null) {
                    return false;
                }
            } else if (!this.paint.getTypeface().equals(textLayoutKey.paint.getTypeface())) {
                return false;
            }
            // The direction heuristic is compared by reference, so only the same heuristic object
            // matches.
            if (this.textDirection == textLayoutKey.textDirection) {
                z = true;
            }
            return z;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the attributes that equals compares, except font feature settings. Leaving a
        // field out still keeps equal keys hashing alike.
        if (Build.VERSION.SDK_INT >= 24) {
            return Objects.hash(new Object[]{Float.valueOf(this.paint.getTextSize()), Float.valueOf(this.paint.getTextScaleX()), Float.valueOf(this.paint.getTextSkewX()), Float.valueOf(this.paint.getLetterSpacing()), Integer.valueOf(this.paint.getFlags()), this.paint.getTextLocales(), this.paint.getTypeface(), Boolean.valueOf(this.paint.isElegantTextHeight()), this.textDirection, Integer.valueOf(this.breakStrategy), Integer.valueOf(this.hyphenationFrequency)});
        } else {
            return Objects.hash(new Object[]{Float.valueOf(this.paint.getTextSize()), Float.valueOf(this.paint.getTextScaleX()), Float.valueOf(this.paint.getTextSkewX()), Float.valueOf(this.paint.getLetterSpacing()), Integer.valueOf(this.paint.getFlags()), this.paint.getTextLocale(), this.paint.getTypeface(), Boolean.valueOf(this.paint.isElegantTextHeight()), this.textDirection, Integer.valueOf(this.breakStrategy), Integer.valueOf(this.hyphenationFrequency)});
        }
    }

    @Override
    public final String toString() {
        // Produces a single string such as {textSize=14.0, textScaleX=1.0, ...}. Font variation
        // settings appear only on API 26 and up, and they take no part in equals or hashCode.
        StringBuilder stringBuilder = new StringBuilder("{");
        stringBuilder.append("textSize=" + this.paint.getTextSize());
        StringBuilder stringBuilder2 = new StringBuilder(", textScaleX=");
        stringBuilder2.append(this.paint.getTextScaleX());
        stringBuilder.append(stringBuilder2.toString());
        stringBuilder2 = new StringBuilder(", textSkewX=");
        stringBuilder2.append(this.paint.getTextSkewX());
        stringBuilder.append(stringBuilder2.toString());
        stringBuilder2 = new StringBuilder(", letterSpacing=");
        stringBuilder2.append(this.paint.getLetterSpacing());
        stringBuilder.append(stringBuilder2.toString());
        stringBuilder2 = new StringBuilder(", elegantTextHeight=");
        stringBuilder2.append(this.paint.isElegantTextHeight());
        stringBuilder.append(stringBuilder2.toString());
        if (Build.VERSION.SDK_INT >= 24) {
            stringBuilder2 = new StringBuilder(", textLocale=");
            stringBuilder2.append(this.paint.getTextLocales());
            stringBuilder.append(stringBuilder2.toString());
        } else {
            stringBuilder2 = new StringBuilder(", textLocale=");
            stringBuilder2.append(this.paint.getTextLocale());
            stringBuilder.append(stringBuilder2.toString());
        }
        stringBuilder2 = new StringBuilder(", typeface=");
        stringBuilder2.append(this.paint.getTypeface());
        stringBuilder.append(stringBuilder2.toString());
        if (Build.VERSION.SDK_INT >= 26) {
            stringBuilder2 = new StringBuilder(", variationSettings=");
            stringBuilder2.append(this.paint.getFontVariationSettings());
            stringBuilder.append(stringBuilder2.toString());
        }
        stringBuilder2 = new StringBuilder(", textDir=");
        stringBuilder2.append(this.textDirection);
        stringBuilder.append(stringBuilder2.toString());
        stringBuilder2 = new StringBuilder(", breakStrategy=");
        stringBuilder2.append(this.breakStrategy);
        stringBuilder.append(stringBuilder2.toString());
        stringBuilder2 = new StringBuilder(", hyphenationFrequency=");
        stringBuilder2.append(this.hyphenationFrequency);
        stringBuilder.append(stringBuilder2.toString());
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
