package actions;

import android.app.Activity;

import app.support2.CallbackHolder;

/**
 * Kind 11: the premium state changed (CallbackHolder as the main screen's purchase listener); the
 * main screen's menu is built again, so its premium entry shows the new state.
 */
public final class Task2 implements Runnable {
    public final CallbackHolder holder;
    public final int kind;

    public Task2(CallbackHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((Activity) holder.target).invalidateOptionsMenu();
    }
}
