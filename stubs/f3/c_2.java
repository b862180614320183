// Stand-in for an obfuscated FirebaseUI internal (the base of its sign-in screens), as library branches of the app's
// merged listeners name it. The smallest declaration that compiles.
package f3;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public abstract class c_2 extends AppCompatActivity {
    public abstract c3.c_2 v();

    public abstract void u(Intent data, int resultCode);
}
