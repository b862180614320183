// Stand-in for an obfuscated gRPC internal used by Cloud Firestore (a serialized message to send, read as a
// stream), as a library branch of app/main/UsageTracker names it.
package C8;

import java.io.ByteArrayInputStream;

public class a_2 extends ByteArrayInputStream {
    public a_2(byte[] message) {
        super(message);
    }
}
