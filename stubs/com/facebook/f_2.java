// Stand-in for an obfuscated Facebook SDK internal (the SDK's shared state: a its flags, h the application
// context), as library branches of the app's merged classes name it. The Facebook stand-in is never started, so
// both stay empty.
package com.facebook;

import android.content.Context;

import java.util.HashSet;

public final class f_2 {
    public static final HashSet a = new HashSet();
    public static Context h;

    private f_2() {
    }
}
