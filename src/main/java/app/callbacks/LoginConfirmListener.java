/*
 * Carries the arguments captured when the confirmation dialog is built and, on click, passes them
 * unchanged to g_2.h0, the same call GraphCallback makes when no confirmation is needed.
 */
package app.callbacks;

import Z2.g_2;

import android.content.DialogInterface;

import java.util.Date;

public final class LoginConfirmListener implements DialogInterface.OnClickListener {

    public final g_2 fragment;
    public final String userId;
    public final T3.s_2 profile;
    public final String token;
    public final Date issuedAt;
    public final Date expiresAt;

    public LoginConfirmListener(g_2 fragment, String userId, T3.s_2 profile, String token, Date date, Date date2) {
        this.fragment = fragment;
        this.userId = userId;
        this.profile = profile;
        this.token = token;
        this.issuedAt = date;
        this.expiresAt = date2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog and button index are ignored, so this does the same thing whichever button it
        // is attached to.
        g_2.h0(this.fragment, this.userId, this.profile, this.token, this.issuedAt, this.expiresAt);
    }
}
