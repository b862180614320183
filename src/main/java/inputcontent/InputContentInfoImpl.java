/*
 * Implements InputContentInfoCompat by forwarding every call to a platform InputContentInfo, which
 * needs API 25 or later.
 */
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoImpl implements InputContentInfoCompat {
    public final InputContentInfo info;

    /**
     * The argument is cast, so anything other than an InputContentInfo throws ClassCastException
     * here.
     */
    public InputContentInfoImpl(Object inputContentInfo) {
        this.info = (InputContentInfo) inputContentInfo;
    }

    public InputContentInfoImpl(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.info = new InputContentInfo(contentUri, description, linkUri);
    }

    @Override
    public Object getInfo() {
        return this.info;
    }

    @Override
    public Uri getContentUri() {
        return this.info.getContentUri();
    }

    @Override
    public void requestPermission() {
        // Asks the platform to grant this app temporary read access to the content URI.
        this.info.requestPermission();
    }

    @Override
    public Uri getLinkUri() {
        return this.info.getLinkUri();
    }

    @Override
    public ClipDescription getDescription() {
        return this.info.getDescription();
    }
}
