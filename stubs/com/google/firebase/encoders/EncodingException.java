// Stand-in for Firebase's encoders exception (firebase-encoders), as the datatransport branch of
// app/ui4/CctTransportBackend names it. The smallest declaration that compiles.
package com.google.firebase.encoders;

public final class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}
