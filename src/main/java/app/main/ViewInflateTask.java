/*
 * When run, inflates one social button layout into a container, makes the container visible and
 * wires its click to open the matching profile. The click goes through the MainMenuHandler held in
 * the owner's second field. The kind picks the network: 0 Facebook, 1 Telegram, any other value
 * Instagram. Each private method turns this into MenuActionTask's own code.
 */
package app.main;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.dialog.ClickDispatcher;

import holders.StateHolder;

public final class ViewInflateTask implements Runnable {
    public final int kind;
    public final StateHolder owner;
    public final LinearLayout container;
    public final LayoutInflater inflater;

    public ViewInflateTask(StateHolder handler, LinearLayout container,
            LayoutInflater inflater, int action) {
        this.kind = action;
        this.owner = handler;
        this.container = container;
        this.inflater = inflater;
    }

    private void instagram(LinearLayout container, LayoutInflater inflater) {
        // With attachToRoot false the view is added by the explicit addView call; the listener is
        // set on the container, not on the button, so the whole container takes the click.
        View buttonView = inflater.inflate(2131427492, container, false);
        // owner.second must hold a MainMenuHandler, or this cast throws.
        MainMenuHandler handler = (MainMenuHandler) this.owner.second;
        container.addView(buttonView);
        container.setVisibility(View.VISIBLE);
        // MenuActionTask code 1 opens Instagram.
        container.setOnClickListener(new ClickDispatcher(new MenuActionTask(handler, 1), 8));
    }

    private void facebook(LinearLayout container, LayoutInflater inflater) {
        View buttonView = inflater.inflate(2131427491,
                container, false);
        MainMenuHandler handler = (MainMenuHandler) this.owner.second;
        container.addView(buttonView);
        container.setVisibility(View.VISIBLE);
        container.setOnClickListener(new ClickDispatcher(new MenuActionTask(handler, 0), 8));
    }

    private void telegram(LinearLayout container, LayoutInflater inflater) {
        View buttonView = inflater.inflate(2131427493, container, false);
        MainMenuHandler handler = (MainMenuHandler) this.owner.second;
        container.addView(buttonView);
        container.setVisibility(View.VISIBLE);
        // Code 2 falls into MenuActionTask's default branch, which opens Telegram.
        container.setOnClickListener(new ClickDispatcher(new MenuActionTask(handler, 2), 8));
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                facebook(this.container, this.inflater);
                break;
            case 1:
                telegram(this.container, this.inflater);
                break;
            default:
                instagram(this.container, this.inflater);
                break;
        }
    }
}
