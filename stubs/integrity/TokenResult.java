// Stand-in for the app-verification result (Firebase Auth internals), as TestRepositoryImpl's integrity branch names it.
package integrity;

public final class TokenResult {
    public final String recaptchaToken;
    public final String integrityToken;
    public final Exception error;

    public TokenResult(String recaptchaToken, String integrityToken, Exception error) {
        this.recaptchaToken = recaptchaToken;
        this.integrityToken = integrityToken;
        this.error = error;
    }
}
