package app.registry;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.speech.AppSession;
import app.tasks.DispatchTask;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Receives the cloud voice's answer for one text: the audio ("audioContent", base64 mp3) is saved
 * as the text's cache file and played. Without usable audio (no key, an error answer, no answer at
 * all) the text is spoken by the device engine instead. Either way the text may be asked for again
 * afterwards.
 */
public final class ComponentRegistry implements Callback {
    // Only saves the file when true; the speaker icons pass false, so the audio is played too.
    public final boolean saveOnly;
    public final AppSession session;
    public final String text;
    public final File file;

    public ComponentRegistry(boolean saveOnly, AppSession session, String text, File file) {
        this.saveOnly = saveOnly;
        this.session = session;
        this.text = text;
        this.file = file;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.w("TtsSpeaker", "cloud voice unreachable, using the device voice", e);
        AppSession.cache.remove(text);
        post(new DispatchTask(21, session, text));
    }

    @Override
    public void onResponse(Call call, Response response) {
        boolean saved = false;
        try {
            if (response.isSuccessful()) {
                String audio = new JSONObject(response.body().string()).optString("audioContent", "");
                if (!audio.isEmpty()) {
                    // Written beside the cache file and renamed, so a broken write leaves no file.
                    File partial = new File(file.getPath() + ".part");
                    try (FileOutputStream out = new FileOutputStream(partial)) {
                        out.write(Base64.decode(audio, Base64.DEFAULT));
                    }
                    saved = partial.renameTo(file);
                }
            } else {
                Log.w("TtsSpeaker", "cloud voice answered " + response.code() + ", using the device voice");
            }
        } catch (IOException | JSONException | IllegalArgumentException e) {
            Log.w("TtsSpeaker", "cloud voice answer unusable, using the device voice", e);
        } finally {
            response.close();
            AppSession.cache.remove(text);
        }
        if (!saved) {
            post(new DispatchTask(21, session, text));
        } else if (!saveOnly) {
            post(new DispatchTask(22, session, file));
        }
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
