// Stand-in for Play Core's internal InstallState value class, under the name the update prompt reads (field a is
// the install status).
package com.google.android.play.core.install;

public final class zza extends InstallState {
    public final int a;
    private final String packageName;

    public zza(int installStatus, String packageName) {
        this.a = installStatus;
        this.packageName = packageName;
    }

    @Override
    public int installStatus() {
        return a;
    }

    @Override
    public String packageName() {
        return packageName;
    }
}
