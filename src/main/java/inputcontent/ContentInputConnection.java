/*
 * Wraps an InputConnection so content committed by the keyboard, such as an image, goes to a
 * callback first. Only when the callback returns false does the wrapped connection receive the
 * commit.
 */
package inputcontent;

import app.dialog.ContentCommitCallback;

import app.main.AppConfig;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentInputConnection extends InputConnectionWrapper {
    public final ContentCommitCallback callback;

    public ContentInputConnection(InputConnection inputConnection, ContentCommitCallback callback) {
        // false makes the wrapper non-mutable, so its target cannot be replaced later.
        super(inputConnection, false);
        this.callback = callback;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {

        AppConfig wrapper = null;

        // InputContentInfo exists from API 25. Below that, or with null info, the callback
        // receives null instead of a wrapper.
        if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {

            wrapper = new AppConfig(new InputContentInfoImpl(inputContentInfo));
        }

        if (this.callback.onCommitContent(wrapper, flags, opts)) {
            return true;
        }

        return super.commitContent(inputContentInfo, flags, opts);
    }
}
