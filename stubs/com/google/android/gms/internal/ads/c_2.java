// Stand-in for an obfuscated helper bundled in the ads SDK (t: a zxing barcode format's name), as the library branch
// of app/reminders/NotificationScheduler names it; m: the null check of an unboxed enum argument (0 stands for null),
// as the renamed androidx sqlite copy app/sqlite2/CallbackException names it.
package com.google.android.gms.internal.ads;

public final class c_2 {
    private static final String[] FORMATS = {"AZTEC", "CODABAR", "CODE_39", "CODE_93", "CODE_128", "DATA_MATRIX",
            "EAN_8", "EAN_13", "ITF", "MAXICODE", "PDF_417", "QR_CODE", "RSS_14", "RSS_EXPANDED", "UPC_A", "UPC_E",
            "UPC_EAN_EXTENSION"};

    private c_2() {
    }

    public static String t(int format) {
        return format >= 1 && format <= FORMATS.length ? FORMATS[format - 1] : "null";
    }

    public static void m(int value, String name) {
        if (value == 0) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
