// Stand-in for two small helpers of a zxing core internal (renamed copy), as the library branch of
// app/reminders/NotificationScheduler names them.
package helpers;

public final class Helpers {
    private Helpers() {
    }

    public static int mulDivAdd(int value, int multiplier, int divisor, int addend) {
        return value * multiplier / divisor + addend;
    }

    public static String surround(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
