// Stand-in for androidx core's LocaleListInterface (package-private in the served library), as the renamed copy
// app/locale/LocaleListPlatform names it: only the members that it implements.
package app.locale;

import java.util.Locale;

public interface LocaleCollection {
    Locale get(int index);

    boolean isEmpty();

    int size();

    String getLanguageTags();

    Object unwrap();
}
