/*
 * Works out the bidirectional direction of a piece of text and wraps the text so it displays
 * correctly inside a left-to-right or right-to-left context. getEntryDirection scans the text
 * forwards and getExitDirection scans it backwards, each with a DirectionalityScanner. Both return
 * 1 for right-to-left, -1 for left-to-right and 0 when undecided. unicodeWrap combines those
 * results with the first-strong heuristic. It adds marks before and after the text, and an
 * embedding around it when the text's direction differs from the context.
 */
package text.support;

import android.text.SpannableStringBuilder;

import direction.DirectionHeuristic;

public final class BidiFormatter {
    public static final String LRM;
    public static final BidiFormatter DEFAULT_LTR_INSTANCE;
    public static final BidiFormatter DEFAULT_RTL_INSTANCE;
    public static final String RLM;
    /**
     * Direction of the surrounding text, where true means right-to-left. It decides which mark
     * unicodeWrap adds and whether the text needs an embedding.
     */
    public final boolean isRtlContext;

    static {
        DirectionHeuristic directionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        LRM = Character.toString('\u200E');
        RLM = Character.toString('\u200F');
        DEFAULT_LTR_INSTANCE = new BidiFormatter(false);
        DEFAULT_RTL_INSTANCE = new BidiFormatter(true);
    }

    public BidiFormatter(boolean isRtlContext) {
        DirectionHeuristic directionHeuristic = TextDirectionHeuristics.LTR;
        this.isRtlContext = isRtlContext;
    }

    /**
     * Finds the direction the text starts in, following embedding controls. Characters are
     * classified by their Character.getDirectionality code: 0 is left-to-right, 1 and 2 are
     * right-to-left, 9 is boundary neutral, 14 and 15 open left-to-right embeddings or overrides,
     * 16 and 17 open right-to-left ones, and 18 pops.
     */
    public static int getEntryDirection(CharSequence charSequence) {
        DirectionalityScanner directionalityScanner = new DirectionalityScanner(charSequence);
        directionalityScanner.index = 0;
        // i: embedding level, i2: direction of the last embedding, i3: first non-empty embedding level
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        while (true) {
            int i4 = directionalityScanner.index;
            // Scanning stops at the end of the text, or once a non-neutral character has been
            // found inside an embedding; i3 records the level where that happened.
            if (i4 >= directionalityScanner.length || i3 != 0) {
                break;
            }
            byte directionality;
            directionalityScanner.current = directionalityScanner.text.charAt(i4);
            // A high surrogate is read as a whole code point. An unpaired high surrogate advances
            // the index by only one char.
            if (Character.isHighSurrogate(directionalityScanner.current)) {
                int codePointAt = Character.codePointAt(directionalityScanner.text, directionalityScanner.index);
                int i5 = directionalityScanner.index;
                directionalityScanner.index = Character.charCount(codePointAt) + i5;
                directionality = Character.getDirectionality(codePointAt);
            } else {
                directionalityScanner.index++;
                char current = directionalityScanner.current;
                if (current < 1792) {
                    directionality = DirectionalityScanner.DIRECTIONALITY_TABLE[current];
                } else {
                    directionality = Character.getDirectionality(current);
                }
            }
            if (directionality != 0) {
                if (directionality == 1 || directionality == 2) {
                    if (i == 0) {
                        return 1;
                    }
                } else if (directionality != 9) {
                    switch (directionality) {
                        case 14:
                        case 15:
                            // Opening an embedding raises the level and records its direction in
                            // i2. A pop lowers the level and clears i2.
                            i++;
                            i2 = -1;
                            continue;
                        case 16:
                        case 17:
                            i++;
                            i2 = 1;
                            continue;
                        case 18:
                            i--;
                            i2 = 0;
                            continue;
                        // Other codes, such as digits and spaces, reach i3 = i. At level 0 this
                        // keeps the scan going; inside an embedding it ends the loop.
                        default:
                            break;
                    }
                } else {
                    continue;
                }
            } else if (i == 0) {
                // A left-to-right character outside any embedding settles the answer, so "abc"
                // returns -1 on its first letter.
                return -1;
            }
            i3 = i;
        }
        // Reached when there is no strong character at level 0 and nothing inside an embedding. An
        // empty string or "123" returns 0.
        if (i3 == 0) {
            return 0;
        }
        // Example: a right-to-left embedding followed by "a" sets i2 = 1 and i3 = 1, so the method
        // returns 1.
        if (i2 != 0) {
            return i2;
        }
        // The last control read was a pop. The method walks back through the characters already
        // read to find the embedding opened at level i3, and each pop met on the way raises the
        // level again.
        while (directionalityScanner.index > 0) {
            switch (directionalityScanner.previousDirectionality()) {
                case 14:
                case 15:
                    if (i3 == i) {
                        return -1;
                    }
                    break;
                case 16:
                case 17:
                    if (i3 == i) {
                        return 1;
                    }
                    break;
                case 18:
                    i++;
                    continue;
                default:
                    continue;
            }
            i--;
        }
        return 0;
    }

    /**
     * Finds the direction the text ends in, using the same codes as getEntryDirection. Because the
     * scan runs backwards, a pop raises the level and an embedding start lowers it.
     */
    public static int getExitDirection(CharSequence charSequence) {
        DirectionalityScanner directionalityScanner = new DirectionalityScanner(charSequence);
        directionalityScanner.index = directionalityScanner.length;
        // i: embedding level, i2: last non-empty embedding level
        int i = 0;
        int i2 = 0;
        while (directionalityScanner.index > 0) {
            byte previousDirectionality = directionalityScanner.previousDirectionality();
            if (previousDirectionality != 0) {
                if (previousDirectionality == 1 || previousDirectionality == 2) {
                    if (i == 0) {
                        return 1;
                    }
                    // i2 holds the innermost level where a non-neutral character was last seen
                    // from the end. The embedding that opened that level decides the result.
                    if (i2 == 0) {
                        i2 = i;
                    }
                } else if (previousDirectionality != 9) {
                    switch (previousDirectionality) {
                        case 14:
                        case 15:
                            // Example: "x", a right-to-left embedding, "y", then a pop. The pop
                            // sets i to 1, "y" sets i2 to 1, and the embedding start then returns
                            // 1.
                            if (i2 == i) {
                                return -1;
                            }
                            i--;
                            break;
                        case 16:
                        case 17:
                            if (i2 == i) {
                                return 1;
                            }
                            i--;
                            break;
                        case 18:
                            i++;
                            break;
                        default:
                            // Weak and neutral characters at level 0 leave i2 at 0, so trailing
                            // punctuation is skipped. For example, "ab." still returns -1.
                            if (i2 == 0) {
                                i2 = i;
                            }
                            break;
                    }
                }
            } else {
                if (i == 0) {
                    return -1;
                }
                if (i2 == 0) {
                    i2 = i;
                }
            }
        }
        return 0;
    }

    /**
     * Returns null for null input. Otherwise it returns a new builder holding an optional start
     * mark, the text (possibly inside an embedding) and an optional end mark.
     */
    public final SpannableStringBuilder unicodeWrap(CharSequence charSequence) {
        DirectionHeuristic textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        if (charSequence == null) {
            return null;
        }
        boolean isRtl = textDirectionHeuristic.isRtl(charSequence, charSequence.length());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        DirectionHeuristic directionHeuristic = isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR;
        String str = "";
        boolean isRtl2 = directionHeuristic.isRtl(charSequence, charSequence.length());
        boolean z = this.isRtlContext;
        // In a left-to-right context, an LRM is added when the text is judged right-to-left or
        // starts right-to-left. In a right-to-left context, an RLM is added when the text is not
        // judged right-to-left or starts left-to-right. Otherwise nothing is added.
        if (z || !(isRtl2 || getEntryDirection(charSequence) == 1)) {
            String str2 = RLM;
            if (z && (!isRtl2 || getEntryDirection(charSequence) == -1)) {
                str = str2;
            }
        } else {
            str = LRM;
        }
        spannableStringBuilder.append(str);
        // The text is enclosed only when its direction differs from the context. One of two
        // embedding characters, chosen by isRtl, goes before the text and a closing character goes
        // after it.
        if (isRtl != z) {
            spannableStringBuilder.append(isRtl ? (char) 8235 : (char) 8234);
            spannableStringBuilder.append(charSequence);
            spannableStringBuilder.append((char) 8236);
        } else {
            spannableStringBuilder.append(charSequence);
        }
        DirectionHeuristic directionHeuristic2 = isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR;
        boolean isRtl3 = directionHeuristic2.isRtl(charSequence, charSequence.length());
        // Applies the same rule as the start mark, using getExitDirection in place of
        // getEntryDirection.
        spannableStringBuilder.append((z || !(isRtl3 || getExitDirection(charSequence) == 1)) ? (z && (!isRtl3 || getExitDirection(charSequence) == -1)) ? RLM : "" : LRM);
        return spannableStringBuilder;
    }
}
