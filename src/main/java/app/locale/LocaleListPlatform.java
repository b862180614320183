/*
 * Adapts an android.os.LocaleList to LocaleCollection by delegating each query to the wrapped
 * list.
 */
package app.locale;

import android.os.LocaleList;

import java.util.Locale;
import java.util.Objects;

public final class LocaleListPlatform implements LocaleCollection {
    public final LocaleList list;

    /**
     * Takes Object and casts it, so any argument other than a LocaleList throws
     * ClassCastException.
     */
    public LocaleListPlatform(Object obj) {
        this.list = (LocaleList) obj;
    }

    @Override
    public final String getLanguageTags() {
        return this.list.toLanguageTags();
    }

    @Override
    public final Object unwrap() {
        return this.list;
    }

    @Override
    public final boolean equals(Object obj) {
        // Expects another LocaleCollection and compares its unwrapped object with this list. A
        // fallback collection holding some other object type therefore compares unequal.
        return Objects.equals(((LocaleCollection) obj).unwrap(), this.list);
    }

    @Override
    public final Locale get(int index) {
        return this.list.get(index);
    }

    @Override
    public final int hashCode() {
        return this.list.hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.list.isEmpty();
    }

    @Override
    public final int size() {
        return this.list.size();
    }

    @Override
    public final String toString() {
        return this.list.toString();
    }
}
