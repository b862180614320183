package callbacks;

import android.app.Activity;
import android.content.Intent;

/**
 * Runs once an interstitial is done with. Kind 18 (the Learn tab's lesson button): the activity
 * (target) opens the lesson its intent (argument) holds.
 */
public final class LaunchAction implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public LaunchAction(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 18:
                ((Activity) target).startActivity((Intent) argument);
                break;
            default:
                throw new IllegalStateException("No action of kind " + kind);
        }
    }
}
