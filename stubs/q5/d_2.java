// Stand-in for an obfuscated Material internal (the text field's clear-text end icon; i is its edit text), as a
// library branch of app/dialog/ClickDispatcher names it.
package q5;

import android.widget.EditText;

public class d_2 {
    public EditText i;

    public void q() {
    }
}
