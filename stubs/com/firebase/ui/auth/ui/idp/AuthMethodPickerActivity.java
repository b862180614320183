// Stand-in for FirebaseUI's provider picker screen, as a library branch of app/dialog/MultiClickListener names it.
// The stand-in's sign-in never opens it.
package com.firebase.ui.auth.ui.idp;

public abstract class AuthMethodPickerActivity extends f3.a_2 {
}
