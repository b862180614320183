/*
 * Locale helpers that parse BCP 47 tags and decide whether two locales count as the same.
 */
package app.locale;

import java.util.Locale;

import androidx.core.text.ICUCompat;

public abstract class LocaleUtils {
    /**
     * Pseudo-locales never match another locale of their language; for example, en-XA against
     * en-US returns false.
     */
    public static final Locale[] PSEUDO_LOCALES = {new Locale("en", "XA"), new Locale("ar", "XB")};

    public static Locale parseLocaleTag(String str) {
        return Locale.forLanguageTag(str);
    }

    /**
     * Equal locales match. Otherwise both locales need the same language and neither may be a
     * pseudo-locale, and then their maximized scripts must agree. When the first locale's script
     * comes back empty, it matches if it has no country or the same country as the second.
     */
    public static boolean areEquivalent(Locale locale, Locale locale2) {
        String str;
        if (locale.equals(locale2)) {
            return true;
        }
        if (!locale.getLanguage().equals(locale2.getLanguage())) {
            return false;
        }
        for (Locale locale3 : PSEUDO_LOCALES) {
            if (locale3.equals(locale)) {
                return false;
            }
        }
        for (Locale locale4 : PSEUDO_LOCALES) {
            if (locale4.equals(locale2)) {
                return false;
            }
        }
        String a = ICUCompat.maximizeAndGetScript(locale);
        if (a.isEmpty()) {
            str = locale.getCountry();
            if (!str.isEmpty() && !str.equals(locale2.getCountry())) {
                return false;
            }
            return true;
        } else {
            str = ICUCompat.maximizeAndGetScript(locale2);
        }
        return a.equals(str);
    }
}
