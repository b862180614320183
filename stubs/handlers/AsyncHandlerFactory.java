// Stand-in for an obfuscated androidx core internal (HandlerCompat on API 28 and later), as a library branch of app/support2/CallbackHolder names it.
package handlers;

import android.os.Handler;
import android.os.Looper;

public final class AsyncHandlerFactory {
    public static Handler createAsync(Looper looper) {
        return Handler.createAsync(looper);
    }
}
