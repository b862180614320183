// Stand-in for the protobuf exception relocated into androidx datastore, named by app.util.ParcelHelper.
package androidx.datastore.preferences.protobuf;

import java.io.IOException;

public class InvalidProtocolBufferException extends IOException {
    public InvalidProtocolBufferException(String message) {
        super(message);
    }
}
