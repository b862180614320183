// Stand-in for an obfuscated Material internal (the text field's password toggle end icon; f is its edit text), as a
// library branch of app/dialog/ClickDispatcher names it.
package q5;

import android.widget.EditText;

public class u_2 {
    public EditText f;

    public void q() {
    }
}
