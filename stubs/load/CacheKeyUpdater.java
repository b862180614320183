// Stand-in for Glide's option cache key updater, as a library branch of app/speech/TtsManager names it. The
// smallest declaration that compiles.
package load;

import java.security.MessageDigest;

public interface CacheKeyUpdater {
    void updateDigest(byte[] keyBytes, Object value, MessageDigest digest);
}
