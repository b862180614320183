/*
 * Exposes a committed content item: description, content and link URIs, underlying object,
 * permission request.
 */
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

public interface InputContentInfoCompat {
    ClipDescription getDescription();

    Uri getContentUri();

    Uri getLinkUri();

    Object getInfo();

    void requestPermission();
}
