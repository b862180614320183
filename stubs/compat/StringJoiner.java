// Stand-in for an obfuscated enum check internal, as a library branch of app/tasks/DispatchTask names it.
package compat;

public final class StringJoiner {
    public static boolean matches(Object value, int ordinal) {
        return value instanceof Enum && ((Enum<?>) value).ordinal() == ordinal;
    }
}
