// Stand-in for Play Core's InstallState: where a flexible update's download and install stand.
package com.google.android.play.core.install;

public abstract class InstallState {
    public abstract int installStatus();

    public abstract String packageName();
}
