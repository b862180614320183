// Stand-in for a class whose literal tags a future named by the library part of app/util/compat/ActionBarBase.kt.
package completion;

public final class OptionKeys {
}
