/*
 * Downloads the resource at a URL into a file on a background thread and runs a callback on the
 * main thread if the copy looks complete. doInBackground ignores its params and uses the fields
 * set in the constructor. Its Boolean result is passed to onPostExecute, which runs the callback
 * only on true.
 */
package app.download;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class FileDownloadTask extends AsyncTask<String, Void, Boolean> {

    public final String url;
    public final File destination;
    public final Runnable callback;

    public FileDownloadTask(final String url, final File destination, final Runnable callback) {
        this.url = url;
        this.destination = destination;
        this.callback = callback;
    }

    @Override public final Boolean doInBackground(final String... params) {
        try {
            final URL u = new URL(url);
            final URLConnection conn = u.openConnection();
            final int length = conn.getContentLength();
            final InputStream in = conn.getInputStream();
            long total = 0L;
            try {
                final FileOutputStream fos = new FileOutputStream(destination);
                try {
                    final byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        fos.write(buffer, 0, n);
                        total += n;
                    }
                    fos.flush();
                } finally {
                    fos.close();
                }
            } finally {
                in.close();
            }
            // A reported length of -1 means unknown, so only a known length can mark a short copy;
            // e.g. length 1000 with 600 bytes read returns false.
            if (length >= 0 && total < length) return false;
            return true;
        } catch (final Exception e) {
        }
        // Any exception, such as a malformed URL or an I/O failure, ends here as false, so the
        // callback is skipped.
        return false;
    }

    @Override public final void onPostExecute(final Boolean res) {
        if (res) callback.run();
    }
}
