// Stand-in for Play Integrity's IntegrityTokenResponse, as a library branch of app/store/TestRepositoryImpl names it.
package com.google.android.play.core.integrity;

public abstract class IntegrityTokenResponse {
    public abstract String token();
}
