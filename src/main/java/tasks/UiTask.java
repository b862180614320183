package tasks;

import android.app.Activity;
import android.widget.Toast;

import app.support2.CallbackHolder;

/**
 * Kind 15: the purchases side reported a message (CallbackHolder as the main screen's purchase
 * listener); it is shown on the main screen.
 */
public final class UiTask implements Runnable {
    public final int kind;
    public final CallbackHolder holder;
    public final String message;

    public UiTask(int kind, CallbackHolder holder, String message) {
        this.kind = kind;
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText((Activity) holder.target, message, Toast.LENGTH_SHORT).show();
    }
}
