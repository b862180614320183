// Stand-in for the font provider's content query wrapper of androidx core (not public there), as a library branch
// of app/speech/TtsManager names it. The smallest declaration that compiles.
package fonts;

import android.database.Cursor;
import android.net.Uri;

public interface ContentQuery {
    Cursor query(Uri uri, String[] projection, String[] selectionArgs);

    void close();
}
