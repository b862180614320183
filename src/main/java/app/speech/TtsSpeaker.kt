/*
 * Turns a word into speech and keeps one speaker active app-wide. speak() resets any previous
 * speaker, hooks callbacks into the shared AppSession and normalizes the text. It then does one of
 * three things: posts a DispatchTask with the text when the voice dialog applies, posts one with
 * an existing mp3 from the app's files directory, or asks a text-to-speech HTTP endpoint to make
 * that file, at most once per text while AppSession.cache holds it. The companion's activeSpeaker
 * and stop() hold the shared state that speak() reads and clears.
 */
package app.speech

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import app.dialog.ContentCommitCallback
import app.main.AdRequestConfig
import app.main.AppConfig
import app.main.UsageTracker
import app.practice.VerbTense
import app.practice.Voice
import app.registry.ComponentRegistry
import app.tasks.DispatchTask
import app.tasks.RetryTask
import app.ui.ShowVoiceDialogTask
import app.util.ActivityHolder
import app.util.PrefsWrapper
import com.veltario.irregularverbs.R
import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

/**
 * The tense only matters when the text is "read"; text may be null or blank, in which case speak()
 * does nothing after taking over as the active speaker.
 */
class TtsSpeaker(
    @JvmField val context: Context,
    @JvmField val imageView: ImageView?,
    @JvmField val text: String?,
    @JvmField val tense: VerbTense?,
    @JvmField val skipVoiceDialog: Boolean
) {

    /**
     * Set to false whenever another speaker takes over or stop() runs on this one.
     */
    @JvmField
    var speaking = false
    @JvmField
    val handler = Handler(Looper.getMainLooper())
    @JvmField
    var attempts = 0
    @JvmField
    val retryTask = RetryTask(this, 28)

    /**
     * Used without a tense, so "read" is always sent as "read", and the voice dialog is not
     * skipped.
     */
    constructor(context: Context, imageView: ImageView?, text: String?) :
        this(context, imageView, text, null, false)

    fun speak() {
        // Only one speaker plays at a time: the previous one loses its pending handler callbacks
        // and its icon returns to the black play image.
        val currentActive = activeSpeaker.get()
        if (currentActive != null && currentActive != this) {
            currentActive.speaking = false
            currentActive.handler.removeCallbacksAndMessages(null)
            currentActive.imageView?.setImageResource(R.drawable.ic_audio_play_black)
        }
        // Held weakly, so the shared reference does not keep a finished speaker or its view alive.
        activeSpeaker = WeakReference(this)
        val appSession = AppSession.getInstance(context)
        appSession.helper = ContentCommitCallback(this, 27)
        appSession.holder = AdRequestConfig(this)
        var speakText = text
        // The spelling of "read" is chosen by tense, e.g. "Read" with PAST_PARTICIPLE is sent as
        // "red", and with any other tense or none as "read".
        if (speakText?.equals("read", ignoreCase = true) == true) {
            speakText =
                if (tense == VerbTense.PAST_SIMPLE || tense == VerbTense.PAST_PARTICIPLE) "red" else "read"
        }
        val skipVoiceDialog = skipVoiceDialog
        // gerar audio
        if (speakText == null || speakText.trim { it <= ' ' }.isEmpty()) return
        // Example: "Was/Were." becomes "was , were": the slash turns into " , ", the text is
        // lowercased and trimmed, and a trailing dot with its leading spaces is removed.
        val textCleaned = speakText.replace("/", " , ").lowercase(Locale.getDefault()).trim { it <= ' ' }
            .replace(Regex("\\s*\\.$"), "")
        if (!skipVoiceDialog && !AppSession.enabled) {
            // Offers the voice dialog at most once per day unless the user opted out
            val helper = appSession.helper
            if (helper != null) {
                val holder = ActivityHolder((helper.target as TtsSpeaker).context as Activity)
                val activity = (holder.activityRef as WeakReference<*>).get() as Activity?
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    val tracker = UsageTracker.getInstance(activity)
                    // The stored date is set to the start of today before the opt-out is read, so
                    // the check runs at most once a day even for users who opted out.
                    if ((tracker.prefs as SharedPreferences).getLong("last_voice_dialog_date", 0L) < UsageTracker.startOfToday()) {
                        val prefs = tracker.prefs as SharedPreferences
                        prefs.edit().putLong("last_voice_dialog_date", UsageTracker.startOfToday()).apply()
                        if (!prefs.getBoolean("dont_ask_human_voices", false)) {
                            activity.runOnUiThread(ShowVoiceDialogTask(holder, activity))
                        }
                    }
                }
            }
            // This branch always ends here, and the file or network path below is not reached.
            Handler(Looper.getMainLooper()).post(DispatchTask(21, appSession, textCleaned))
            return
        }

        // criar arquivo
        val dirCleaned = textCleaned.replace("/", " , ").lowercase(Locale.getDefault()).trim { it <= ' ' }
            .replace(Regex("\\s*\\.$"), "")
        val repository = AdRequestConfig.getInstance(AppSession.appContext)
        val default = Voice.AMERICAN_FEMALE.voiceId
        val selectedVoice = (repository.prefs as SharedPreferences).getString("selected_voice", default)
        val voice = Voice.findByVoiceId(selectedVoice)
        val lang = voice.locale.toLanguageTag()
        // Whitespace runs become underscores, e.g. "look up" gives "look_up", so the file name
        // holds the language tag, gender, voice id and text, and each voice gets its own file.
        val safeText = dirCleaned.replace(Regex("\\s+"), "_").lowercase(Locale.getDefault())
        val fileName = lang + "_" + voice.gender + "_" + voice.voiceId + "_" + safeText + ".mp3"
        val source = File(AppSession.appContext.filesDir, fileName)
        if (source.exists()) {
            Handler(Looper.getMainLooper()).post(DispatchTask(22, appSession, source))
        } else {
            // putIfAbsent returns null only for the first call with this text, so repeated taps
            // send one request, and later calls return silently while the entry stays.
            if (AppSession.cache.putIfAbsent(textCleaned, true) == null) {
                val repository2 = AdRequestConfig.getInstance(AppSession.appContext)
                val default2 = Voice.AMERICAN_FEMALE.voiceId
                val voice2 = Voice.findByVoiceId((repository2.prefs as SharedPreferences).getString("selected_voice", default2))
                val lang2 = voice2.locale.toLanguageTag()
                val gender = voice2.gender
                val requestJson = JSONObject()
                // The body has the form
                // {"input":{"text"},"voice":{"languageCode","ssmlGender"},"audioConfig":{"audioEncoding":"MP3"}}.
                try {
                    val input = JSONObject().put("text", textCleaned)
                    requestJson.put("input", input)
                    val voiceConfig = JSONObject()
                        .put("languageCode", lang2)
                        .put("ssmlGender", gender)
                    requestJson.put("voice", voiceConfig)
                    val audioConfig = JSONObject().put("audioEncoding", "MP3")
                    requestJson.put("audioConfig", audioConfig)
                } catch (e: JSONException) {
                    return
                }
                // The service address is a setting ("tts_endpoint"), so a run can point it at this machine.
                val config = AppConfig.getInstance(AppSession.appContext).prefs as PrefsWrapper
                // The URL is the endpoint setting followed by "text:synthesize?key=" and the
                // stored api_key value.
                val url = config.getString("tts_endpoint", "https://texttospeech.googleapis.com/v1/") +
                    "text:synthesize?key=" + config.getString("api_key", null)
                val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
                val requestBody = requestJson.toString().toRequestBody(mediaType)
                val request = Request.Builder().url(url).post(requestBody).build()
                val client = AppSession.httpClient
                // The call runs asynchronously on the shared client, and its ComponentRegistry
                // callback gets the session, the text and the target file.
                client.newCall(request).enqueue(ComponentRegistry(false, appSession, textCleaned, source))
                return
            } else {
                return
            }
        }
    }

    companion object {
        @JvmField
        var activeSpeaker: WeakReference<TtsSpeaker?> = WeakReference(null)

        @JvmField
        val ICON_IDS = intArrayOf(
            R.drawable.ic_audio_play_white,
            R.drawable.ic_audio_pause__white,
            R.drawable.ic_audio_play_black
        )

        /**
         * The shared reference is cleared only when it points at this speaker, so stopping an
         * older speaker leaves the current one registered.
         */
        @JvmStatic
        fun stop(ttsSpeaker: TtsSpeaker) {
            ttsSpeaker.speaking = false
            ttsSpeaker.handler.removeCallbacksAndMessages(null)
            if (ttsSpeaker.imageView != null) {
                ttsSpeaker.imageView.setImageResource(R.drawable.ic_audio_play_black)
            }
            if (activeSpeaker.get() === ttsSpeaker) {
                activeSpeaker.clear()
            }
        }
    }
}
