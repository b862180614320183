/*
 * Lists thirty-one interface languages, each with a short code, a native display name, a flag
 * image resource id and a flag emoji string.
 */
package app.practice;

public enum Language {
    /**
     * The constants are not in alphabetical order by name or code (HINDI follows INDONESIAN,
     * BRAZIL precedes PORTUGUESE), so values() and ordinal() follow this listing as written.
     */
    ARABIC("ar", "\u0627\u064e\u0644\u0652\u0639\u064e\u0631\u064e\u0628\u0650\u064a\u064e\u0651\u0629\u064f", 2131165417, "\uD83C\uDF0D"),
    CHINESE("zh", "\u6c49\u8bed\u064f", 2131165426, "\uD83C\uDDF9\uD83C\uDDFC"),
    CROATIAN("cr", "hrvatski\u064f", 2131165399, "\uD83C\uDDED\uD83C\uDDF7"),
    CZECH("cs", "\u010de\u0161tina\u064f", 2131165400, "\uD83C\uDDE8\uD83C\uDDFF"),
    DANISH("da", "dansk\u064f", 2131165401, "\uD83C\uDDE9\uD83C\uDDF0"),
    GERMAN("de", "Deutsch\u064f", 2131165402, "\uD83C\uDDE9\uD83C\uDDEA"),
    SPANISH("es", "espa\u00f1ol", 2131165403, "\uD83C\uDDEA\uD83C\uDDF8"),
    FARSI("fa", "\u0641\u0627\u0631\u0633\u06cc", 2131165404, "\uD83C\uDDEE\uD83C\uDDF7"),
    FINNISH("fi", "suomen\nkieli\u064f", 2131165405, "\uD83C\uDDEB\uD83C\uDDEE"),
    FRENCH("fr", "fran\u00e7ais\u064f", 2131165406, "\uD83C\uDDEB\uD83C\uDDF7"),
    GREEK("gr", "\u03b5\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac\u064f", 2131165407, "\uD83C\uDDEC\uD83C\uDDF7"),
    HUNGARIAN("hu", "magyar\nnyelv", 2131165409, "\uD83C\uDDED\uD83C\uDDFA"),
    INDONESIAN("in", "Bahasa\nIndonesia", 2131165410, "\uD83C\uDDEE\uD83C\uDDE9"),
    HINDI("hi", "\u0939\u093f\u0928\u094d\u0926\u0940", 2131165408, "\uD83C\uDDEE\uD83C\uDDF3"),
    ITALIAN("it", "italiano", 2131165411, "\uD83C\uDDEE\uD83C\uDDF9"),
    JAPANESE("ja", "\u65e5\u672c\u8a9e", 2131165412, "\uD83C\uDDEF\uD83C\uDDF5"),
    KOREAN("ko", "\ud55c\uad6d\uc5b4", 2131165413, "\uD83C\uDDF0\uD83C\uDDF7"),
    MALAYSIAN("ms", "Bahasa\nMalaysia", 2131165414, "\uD83C\uDDF2\uD83C\uDDFE"),
    DUTCH("nl", "Nederlands", 2131165415, "\uD83C\uDDF3\uD83C\uDDF1"),
    NORWEGIAN("no", "norsk", 2131165416, "\uD83C\uDDF3\uD83C\uDDF4"),
    POLISH("pl", "polski", 2131165418, "\uD83C\uDDF5\uD83C\uDDF1"),
    BRAZIL("br", "portugu\u00eas\n(Brasil)", 2131165398, "\uD83C\uDDE7\uD83C\uDDF7"),
    PORTUGUESE("pt", "portugu\u00eas\n(Portugal)", 2131165419, "\uD83C\uDDF5\uD83C\uDDF9"),
    ROMANIAN("ro", "limba\nrom\u00e2n\u0103", 2131165420, "\uD83C\uDDF7\uD83C\uDDF4"),
    RUSSIAN("ru", "\u0440\u0443\u0441\u0441\u043a\u0438\u0439\n\u044f\u0437\u044b\u043a", 2131165421, "\uD83C\uDDF7\uD83C\uDDFA"),
    SERBIAN("sb", "\u0441\u0440\u043f\u0441\u043a\u0438", 2131165422, "\uD83C\uDDF7\uD83C\uDDF8"),
    SWEDISH("sv", "svenska", 2131165423, "\uD83C\uDDF8\uD83C\uDDEA"),
    THAI("th", "\u0e20\u0e32\u0e29\u0e32\u0e44\u0e17\u0e22", 2131165424, "\uD83C\uDDF9\uD83C\uDDED"),
    TURKISH("tr", "T\u00fcrk\u00e7e", 2131165425, "\uD83C\uDDF9\uD83C\uDDF7"),
    UKRAINIAN("uk", "\u0441\u043e\u043b\u043e\u0432\u02bc\u0457\u043d\u0430", 2131165427, "\uD83C\uDDFA\uD83C\uDDE6"),
    VIETNAMESE("vi", "Ti\u1ebfng\nVi\u1ec7t", 2131165428, "\uD83C\uDDFB\uD83C\uDDF3");

    /**
     * Used exactly as written, e.g. "br" for BRAZIL and "pt" for PORTUGUESE, so each of the two
     * Portuguese entries has its own code.
     */
    final public String code;

    /**
     * Several names contain an embedded newline, e.g. FINNISH, HUNGARIAN, BRAZIL and VIETNAMESE,
     * so anything showing this text receives more than one line.
     */
    final public String displayName;

    /**
     * Each entry has a different value, so the id alone identifies the language.
     */
    final public int flagRes;

    /**
     * Written as UTF-16 surrogate escapes, so length() counts chars rather than visible symbols:
     * ARABIC's string has 2 chars and every other entry's has 4.
     */
    final public String flagEmoji;

    /**
     * Only the constants above create instances, so all language data is fixed at class load.
     */
    private Language(String code, String displayName, int flagRes, String flagEmoji) {
        this.code = code;
        this.displayName = displayName;
        this.flagRes = flagRes;
        this.flagEmoji = flagEmoji;
    }
}
