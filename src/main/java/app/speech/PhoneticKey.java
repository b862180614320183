package app.speech;

/**
 * A rough key of how an English word sounds, so that two spellings of one sound compare as
 * close: letters that sound alike share a digit (b f p v, c g j k q s x z, d t, l, m n, r),
 * vowels and h w y are dropped, and a digit repeated in a row is kept once. For example "cat" and
 * "kat" both give "23", "phone" and "fone" both "15".
 */
public final class PhoneticKey {
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";
    private static final String DIGITS = "01230120022455012623010202";

    private PhoneticKey() {
    }

    public static String of(String word) {
        StringBuilder key = new StringBuilder();
        char last = 0;
        for (char c : word.toLowerCase().toCharArray()) {
            int index = LETTERS.indexOf(c);
            char digit = index < 0 ? '0' : DIGITS.charAt(index);
            if (digit != '0' && digit != last) {
                key.append(digit);
            }
            // A vowel between two alike consonants keeps both, as in "papa".
            last = digit;
        }
        return key.toString();
    }
}
