package app.speech;

/**
 * Gives the label an option chip shows for its value.
 */
public interface OptionsDialogListener {
    String getOptionLabel(Enum option);
}
