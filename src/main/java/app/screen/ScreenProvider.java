package app.screen;

/**
 * The screen provider that app.ui3.ScreenContext holds beside its activity; no file names a member of it.
 */
public interface ScreenProvider {
}
