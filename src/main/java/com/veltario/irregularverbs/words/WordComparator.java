/*
 * Orders verbs by their cached repeat count, highest count first.
 */
package com.veltario.irregularverbs.words;

import java.util.Comparator;

public class WordComparator implements Comparator<Verbs> {

    @Override
    public int compare(Verbs o1, Verbs o2) {
        return o2.getRepeatCalc() - o1.getRepeatCalc();
    }
}
