package ui.ads;

/**
 * Told by an ad dialog once its ad has done what it promised (the feature is unlocked, or the user goes on), so
 * the screen that opened the dialog can go on.
 */
public interface AdController {
    void onOptionsConfirmed();
}
