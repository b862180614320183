package holders;

/**
 * One row of the practice options dialog: its kind (1 word period, 2 question type, 3 form mode,
 * 4 answer mode, as OptionKeys.keyFor names them), its icon and the options it offers.
 */
public final class WordItemHolder {
    public final int kind;
    public final int iconRes;
    public final Enum<?>[] values;

    public WordItemHolder(int kind, int iconRes, Enum<?>[] values) {
        this.kind = kind;
        this.iconRes = iconRes;
        this.values = values;
    }
}
