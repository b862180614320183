// Stand-in for an R8-outlined string helper (append an int and a tail, then build the string), as the renamed
// datatransport copy datatransport/EventStoreConfig names it.
package helpers;

public final class OptionKeys {
    private OptionKeys() {
    }

    public static String appendTail(StringBuilder builder, int value, String tail) {
        return builder.append(value).append(tail).toString();
    }
}
