// Stand-in for RxJava's ObjectHelper.requireNonNull named by ParcelHelper.
package checks;

public final class NullChecks {
    public static <T> T requireNonNull(T value, String message) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }
}
