// Stand-in for FirebaseUI's password recovery screen, as a library branch of app/verify/ui/DialogDismissListener
// names it. The stand-in's sign-in never opens it.
package com.firebase.ui.auth.ui.email;

public abstract class RecoverPasswordActivity extends f3.a_2 {
    public static int S;
}
