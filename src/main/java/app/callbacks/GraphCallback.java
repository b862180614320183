/*
 * Handles one response object in one of two modes chosen by the constructor, and the four fields
 * hold different things in each mode. In mode 0 the owner is a g_2 dialog: an error goes to its
 * k0, otherwise the id, name and a value built by f9.j.u are read from the JSON body and passed to
 * g_2.h0, either at once or after a confirmation AlertDialog whose continue button does the same
 * call through LoginConfirmListener. In mode 1 the entries of the body's "data" array are sorted
 * by status into three caller-supplied sets, and an AtomicBoolean records that the array was
 * present.
 */
package app.callbacks;

import Z2.g_2;

import android.app.AlertDialog;
import android.util.Log;

import com.veltario.irregularverbs.R;
import com.facebook.FacebookException;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are typed Object or Serializable because each is cast to a different type depending on
 * mode, so reading a field in the wrong mode throws ClassCastException.
 */
public final class GraphCallback implements com.facebook.i_2 {

    /**
     * Fixed by the constructor used: 1 for the set-based constructor, 0 for the dialog
     * constructor; every mode other than 0 takes the default branch.
     */
    public final int mode;
    public final Object owner;
    public final Serializable dataReceived;
    public final Object grantedPermissions;
    public final Object declinedPermissions;

    /**
     * Argument order matters: the flag goes to dataReceived, the granted and declined sets to
     * their fields, and the third set, which collects expired permissions, is stored in owner.
     */
    public GraphCallback(AtomicBoolean atomicBoolean, HashSet hashSet, HashSet hashSet2, HashSet hashSet3) {
        this.mode = 1;
        this.dataReceived = atomicBoolean;
        this.grantedPermissions = hashSet;
        this.declinedPermissions = hashSet2;
        this.owner = hashSet3;
    }

    @Override // com.facebook.i_2
    public final void a(com.facebook.p_2 response) {
        // Used only as the index over the "data" array in the default branch.
        int i = 0;
        switch (this.mode) {
            case 0:
                // When B0 is already true the response is dropped without reporting anything to
                // the dialog.
                if (((g_2) this.owner).B0.get()) {
                    return;
                }
                // An error takes precedence over the body; its u field is forwarded to k0 and
                // nothing is parsed.
                com.facebook.e_2 error = response.c;
                if (error != null) {
                    ((g_2) this.owner).k0(error.u);
                    return;
                }
                // getString throws JSONException when "id" or "name" is missing, and that reaches
                // k0 wrapped in FacebookException.
                try {
                    JSONObject jSONObject = response.b;
                    String string = jSONObject.getString("id");
                    T3.s_2 permissions = f9.j.u(jSONObject);
                    String string2 = jSONObject.getString("name");
                    U2.b_2.a(((g_2) this.owner).E0.b);
                    HashSet hashSet = com.facebook.f_2.a;
                    B4.g_2.Z();
                    V2.p_2 appSettings = V2.p_2.b(com.facebook.f_2.c);
                    // The dialog is skipped when the settings lack RequireConfirm or H0 is already
                    // true; otherwise confirmation is asked once.
                    if (!appSettings.c.contains(V2.v_2.RequireConfirm) || ((g_2) this.owner).H0) {
                        g_2.h0((g_2) this.owner, string, permissions, (String) this.dataReceived, (Date) this.grantedPermissions, (Date) this.declinedPermissions);
                        return;
                    }
                    g_2 dialog = (g_2) this.owner;
                    // H0 is set before the dialog is shown, so a later response on the same dialog
                    // goes straight to h0.
                    dialog.H0 = true;
                    String str = (String) this.dataReceived;
                    Date date = (Date) this.grantedPermissions;
                    Date date2 = (Date) this.declinedPermissions;
                    String string3 = dialog.t().getString(R.string.smart_login_confirmation_title);
                    String string4 = dialog.t().getString(R.string.smart_login_confirmation_continue_as);
                    String string5 = dialog.t().getString(R.string.smart_login_confirmation_cancel);
                    // The name read above is substituted into the continue_as pattern, so a
                    // pattern with one %s becomes a label carrying the user's name.
                    String continueLabel = String.format(string4, string2);
                    AlertDialog.Builder builder = new AlertDialog.Builder(dialog.q());
                    // The continue label sits on the negative button and triggers
                    // LoginConfirmListener with the same arguments as the direct path; the cancel
                    // text sits on the positive button with T3.g_2(dialog, 3).
                    builder.setMessage(string3).setCancelable(true).setNegativeButton(continueLabel, new LoginConfirmListener(dialog, string, permissions, str, date, date2)).setPositiveButton(string5, new T3.g_2(dialog, 3));
                    builder.create().show();
                    return;
                } catch (JSONException e) {
                    ((g_2) this.owner).k0(new FacebookException(e));
                    return;
                }
            default:
                // In this mode owner holds the set for expired permissions.
                HashSet hashSet2 = (HashSet) this.owner;
                JSONObject body = response.b;
                // A null body leaves all three sets and the flag unchanged.
                if (body != null) {
                    JSONArray data = body.optJSONArray("data");
                    if (data == null) {
                        return;
                    }
                    ((AtomicBoolean) this.dataReceived).set(true);
                    while (i < data.length()) {
                        JSONObject entry = data.optJSONObject(i);
                        if (entry != null) {
                            String permission = entry.optString("permission");
                            String status = entry.optString("status");
                            // Non-object entries, and entries where f9.j.B is true for either
                            // string, add nothing.
                            if (!f9.j.B(permission) && !f9.j.B(status)) {
                                // Lowercasing with Locale.US lets "GRANTED" or "Declined" match
                                // regardless of the device locale.
                                String lowerCase = status.toLowerCase(Locale.US);
                                if (lowerCase.equals("granted")) {
                                    ((HashSet) this.grantedPermissions).add(permission);
                                } else if (lowerCase.equals("declined")) {
                                    ((HashSet) this.declinedPermissions).add(permission);
                                } else if (lowerCase.equals("expired")) {
                                    hashSet2.add(permission);
                                } else {
                                    // Any other status is only logged and added to no set.
                                    Log.w("AccessTokenManager", "Unexpected status: ".concat(lowerCase));
                                }
                            }
                        }
                        i++;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * The string and the two dates are passed unchanged to g_2.h0 in the same order, either
     * directly or through LoginConfirmListener.
     */
    public GraphCallback(g_2 dialog, String str, Date date, Date date2) {
        this.mode = 0;
        this.owner = dialog;
        this.dataReceived = str;
        this.grantedPermissions = date;
        this.declinedPermissions = date2;
    }
}
