/*
 * Runnable that opens one social profile through a MainMenuHandler when run, chosen by its action
 * code: 0 Facebook, 1 Instagram, any other value Telegram.
 */
package app.main;

public final class MenuActionTask implements Runnable {
    public final int action;
    public final MainMenuHandler menu;

    public MenuActionTask(MainMenuHandler menu, int action) {
        this.action = action;
        this.menu = menu;
    }

    @Override
    public final void run() {
        // These codes differ from ViewInflateTask's kinds, where 1 means Telegram.
        switch (this.action) {
            case 0:
                this.menu.openFacebook();
                break;
            case 1:
                this.menu.openInstagram();
                break;
            default:
                this.menu.openTelegram();
                break;
        }
    }
}
