// Stand-in for the Facebook SDK's FacebookException, as a library branch of app/support2/CallbackHolder names it.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
