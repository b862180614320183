// Stand-in for FirebaseUI's "welcome back" screen (M starts the provider's sign-in), as a library branch of
// app/dialog/MultiClickListener2 names it. The stand-in's sign-in never opens it.
package com.firebase.ui.auth.ui.idp;

public abstract class WelcomeBackIdpPrompt extends f3.a_2 {
    public o3.c_2 M;
}
