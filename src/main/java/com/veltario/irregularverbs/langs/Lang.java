/*
 * Fixed set of languages, each pairing a short code, the language's name written in that language
 * and a flag drawable id, exposed through three getters. A \n inside a name, as in
 * "suomen\nkieli", splits a two-word name over two lines.
 */
package com.veltario.irregularverbs.langs;

import com.veltario.irregularverbs.R;

public enum Lang {
    /**
     * Codes are stored exactly as written; several, such as "cr", "gr" and "sb", differ from the
     * ISO 639-1 codes for those languages, so don't assume they match Locale language codes.
     */
    ARABIC("ar", "اَلْعَرَبِيَّةُ", R.drawable.flag_ar),
    CHINESE("zh", "汉语ُ", R.drawable.flag_zh),
    CROATIAN("cr", "hrvatskiُ", R.drawable.flag_cr),
    CZECH("cs", "čeština" +
            "ُ", R.drawable.flag_cs),
    DANISH("da", "dansk" +
            "ُ", R.drawable.flag_da),
    GERMAN("de", "Deutsch" +
            "ُ", R.drawable.flag_de),
    SPANISH("es", "español", R.drawable.flag_es),
    FARSI("fa", "فارسی", R.drawable.flag_fa),
    FINNISH("fi", "suomen\nkieli" +
            "ُ", R.drawable.flag_fi),
    FRENCH("fr", "français" +
            "ُ", R.drawable.flag_fr),
    GREEK("gr", "Ελληνικάُ", R.drawable.flag_gr),
    HUNGARIAN("hu", "magyar\nnyelv", R.drawable.flag_hu),
    INDONESIAN("in", "bahasa\nIndonesia", R.drawable.flag_in),
    HINDI("hi", "हिन्दी", R.drawable.flag_hi),
    ITALIAN("it", "italiano", R.drawable.flag_it),
    JAPANESE("ja", "日本語", R.drawable.flag_ja),
    KOREAN("ko", "한국어", R.drawable.flag_ko),
    MALAYSIAN("ms", "bahasa\nMalaysia", R.drawable.flag_ms),
    DUTCH("nl", "Nederlands", R.drawable.flag_nl),
    NORWEGIAN("no", "norsk", R.drawable.flag_no),
    POLISH("pl", "polski", R.drawable.flag_pl),
    PORTUGUESE("pt", "português", R.drawable.flag_pt),
    ROMANIAN("ro", "limba\nromână", R.drawable.flag_ro),
    RUSSIAN("ru", "русский\nязык", R.drawable.flag_ru),
    SERBIAN("sb", "српски", R.drawable.flag_sb),
    SWEDISH("sv", "svenska", R.drawable.flag_sv),
    THAI("th", "ภาษาไทย", R.drawable.flag_th),
    TURKISH("tr", "Türkçe", R.drawable.flag_tr),
    UKRAINIAN("uk", "українська\nмова", R.drawable.flag_uk),
    VIETNAMESE("vi", "Tiếng\nViệt", R.drawable.flag_vi);

    private String langCode;
    /**
     * The language's own name for itself, including any \n line break, ready for display as is.
     */
    private String original;
    /**
     * Drawable resource id from R.drawable, not a bitmap.
     */
    private int flag;

    /**
     * Enum constructors run once per constant when the class loads, so these values never change
     * afterwards.
     */
    Lang(String langCode, String original, int flagId) {
        this.langCode = langCode;
        this.original = original;
        flag = flagId;
    }

    /**
     * Returns the code as declared in the constant list above, with no conversion.
     */
    public String getLangCode() {
        return langCode;
    }

    public String getOriginal() {
        return original;
    }

    /**
     * Returns the R.drawable id, suitable for setting as an image resource.
     */
    public int getFlag() {
        return flag;
    }
}
