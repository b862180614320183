// Stand-in for an obfuscated Guava internal bundled with gRPC (b reads a stream to its end), as a library branch of
// app/main/UsageTracker names it.
package F5;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class f_2 {
    private f_2() {
    }

    public static byte[] b(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
