/*
 * Wraps a list of locales behind LocaleCollection, using the platform LocaleList on API 24 and up
 * and a fallback list below that. The create, forLanguageTags and wrap factories build instances.
 * Equality, hashing and text all delegate to the wrapped collection.
 */
package app.locale;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    /**
     * Built by create with no arguments, so it follows the same API-level choice as every other
     * list.
     */
    public static final LocaleListCompat EMPTY = create();
    public final LocaleCollection impl;

    public LocaleListCompat(LocaleCollection localeCollection) {
        this.impl = localeCollection;
    }

    public static LocaleListCompat create(Locale... localeArr) {
        if (Build.VERSION.SDK_INT >= 24) {
            return wrap(LocaleListHelper.toLocaleList(localeArr));
        }
        return new LocaleListCompat(new LocaleListFallback(localeArr));
    }

    public static LocaleListCompat forLanguageTags(String str) {
        if (str == null || str.isEmpty()) {
            // A null or empty string returns the shared EMPTY instance rather than a new list.
            return EMPTY;
        }
        // The -1 limit keeps trailing empty entries, so "en,fr," gives three tags, the last one
        // empty; each is parsed by parseLocaleTag.
        String[] split = str.split(",", -1);
        int length = split.length;
        Locale[] localeArr = new Locale[length];
        for (int i = 0; i < length; i++) {
            localeArr[i] = LocaleUtils.parseLocaleTag(split[i]);
        }
        return create(localeArr);
    }

    public static LocaleListCompat wrap(LocaleList localeList) {
        return new LocaleListCompat(new LocaleListPlatform(localeList));
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof LocaleListCompat) && this.impl.equals(((LocaleListCompat) obj).impl);
    }

    @Override
    public final int hashCode() {
        return this.impl.hashCode();
    }

    @Override
    public final String toString() {
        return this.impl.toString();
    }
}
