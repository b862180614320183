// Stand-in for a media library interface (sets an asset file as the source of a metadata retriever or an extractor),
// which app/reminders/NotificationScheduler implements in its library branch. The smallest declaration that compiles.
package media;

import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

public interface MediaSetter {
    void initialize(MediaMetadataRetriever retriever, Object data);

    void initializeExtractor(MediaExtractor extractor, Object data) throws IOException;
}
