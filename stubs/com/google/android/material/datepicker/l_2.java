// Stand-in for an obfuscated Material internal (the date picker dialog), as a library branch of
// app/dialog/ClickDispatcher names it.
package com.google.android.material.datepicker;

public class l_2 {
    public void g0() {
    }
}
