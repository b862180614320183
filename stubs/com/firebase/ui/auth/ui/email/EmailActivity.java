// Stand-in for FirebaseUI's e-mail sign-in screen, as a library branch of app/dialog/MultiClickListener2 names it.
// The stand-in's sign-in never opens it.
package com.firebase.ui.auth.ui.email;

public abstract class EmailActivity extends f3.a_2 {
}
