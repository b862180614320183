// Stand-in for an obfuscated Facebook SDK internal (a web dialog's completion), as a library branch of app/support2/CallbackHolder names it.
package social;

import android.os.Bundle;

import com.facebook.FacebookException;

public interface ActivityResultHandler {
    void finishWithResult(Bundle result, FacebookException error);
}
