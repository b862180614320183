/*
 * Unchecked exception that keeps an int callbackName and the wrapped cause, and getCause returns
 * that stored cause, which super also receives.
 */
package app.sqlite2;

public final class CallbackException extends RuntimeException {
    public final int callbackName;
    public final Throwable cause;

    public CallbackException(int callbackName, Throwable cause) {
        super(cause);
        com.google.android.gms.internal.ads.c_2.m(callbackName, "callbackName");
        this.callbackName = callbackName;
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }
}
