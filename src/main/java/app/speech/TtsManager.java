/*
 * Holds one untyped data field whose meaning is fixed by the constructor and by the interface
 * method called on it. It can be a provider client, an encoder list, an 8-byte buffer, a consent
 * EnumMap, a Flow, a ValueHolder, a gson Type, a dialog or a ComponentRegistry. Each method casts
 * data to the type it needs, so a mismatched call throws ClassCastException. Static fields hold
 * one shared TextToSpeech engine. getInstance must run first, TtsInitListener sets ttsReady, and
 * speak stores the caller's SpeechCallback in data for UtteranceListener to read.
 */
package app.speech;

import consent.ConsentSource;
import consent.ConsentType;

import wrappers.CollectorWrapper;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.dialog.VoiceDialog;
import app.paywall.SubscriptionDismissListener;
import app.store.DatabaseBase;
import app.component.ComponentRegistry;
import connector.AnalyticsConnector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import events.EventLogger;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import fonts.ContentQuery;
import holders.ValueHolder;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import load.CacheKeyUpdater;
import load.Encoder;
import com.google.gson.internal.ObjectConstructor;
import registry.EncoderEntry;
import results.ResultListener;
import sheets.BottomSheetDialog;
import sheets.EdgeToEdgeCallback;
import support.ValueSupplier;
import ui.ads.BaseAdDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonIOException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicLong;

public final class TtsManager implements SubscriptionDismissListener, ContentQuery, ResultListener, OnApplyWindowInsetsListener, SpeechCallback, Flow, ValueSupplier, EventLogger, CacheKeyUpdater, ObjectConstructor {
    /**
     * Chooses the branch in onDismissRequested (1 for the ad dialog) and in toString (2 for the
     * consent string); the map and font constructors set 2 and 5.
     */
    public final int type;
    public Object data;

    /**
     * Shared by every instance; it stays null until getInstance creates it, which stopTts and
     * speak check.
     */
    public static TextToSpeech tts;
    /**
     * Set only by TtsInitListener on a successful init; the engine starts asynchronously, so the
     * flag is false for a while after getInstance returns.
     */
    public static boolean ttsReady = false;
    public static TtsManager instance;

    /**
     * Holds the application context, which no single Activity owns, so this static field keeps no
     * screen alive.
     */
    public static Context appContext;

    /**
     * boolField is not stored, and data stays null until speak or a caller sets it.
     */
    public TtsManager(int type, boolean boolField) {
        this.type = type;
    }

    /**
     * Synchronized so that two first calls cannot create two engines; later calls return the same
     * instance and ignore their context.
     */
    public static synchronized TtsManager getInstance(Context context) {
        if (instance == null) {
            TtsManager manager = new TtsManager(0, false);

            appContext = context.getApplicationContext();
            tts = new TextToSpeech(appContext, new TtsInitListener());
            instance = manager;
        }
        return instance;
    }

    @Override
    public void onSpeechStart() {
        ((SpeechSession) ((ComponentRegistry) data).session).onStarted();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String[] selectionArgs) {
        // A null client yields null instead of a query.
        ContentProviderClient client = (ContentProviderClient) this.data;
        if (client == null) {
            return null;
        }

        try {
            // The selection binds selectionArgs to the "query" column; a remote failure is logged
            // and also yields null.
            return client.query(uri, projection, "query = ?", selectionArgs, null, null);
        } catch (RemoteException e) {
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }

    public synchronized Encoder findFactory(Class modelClass) {
        int i = 0;
        // Scans in insertion order and returns the first entry whose dataClass is modelClass or
        // one of its supertypes, so a general entry added earlier hides a more specific one;
        // returns null if none match.
        for (int i2 = ((ArrayList)data).size(); i < i2; i++) {
            EncoderEntry entry =((ArrayList<EncoderEntry>)data).get(i);
            if (entry.dataClass.isAssignableFrom(modelClass)) {
                return entry.encoder;
            }
        }
        return null;
    }

    @Override
    public void close() {
        ContentProviderClient client = (ContentProviderClient) this.data;
        if (client != null) {
            client.release();
        }
    }

    /**
     * Type 1 dismisses the ad dialog before telling its controller. Other types show the dialog
     * only while the owning activity is neither finishing nor destroyed.
     */
    @Override
    public void onDismissRequested() {
        switch (type) {
            case 1:
                BaseAdDialog dialog = (BaseAdDialog) this.data;

                dialog.dismiss();
                dialog.controller.onOptionsConfirmed();
                break;
            default:
                // data must be a DatabaseBase whose owner is an Activity; the two checks keep the
                // dialog off a window that is going away.
                DatabaseBase base = (DatabaseBase) this.data;

                if (!((Activity) base.owner).isFinishing()) {
                    Activity activity = (Activity) base.owner;
                    if (!activity.isDestroyed()) {
                        new VoiceDialog(activity).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onSpeechDone() {
        ((SpeechSession) ((ComponentRegistry) data).session).onCompleted();
    }

    @Override
    public void updateDigest(byte[] dataBytes, Object o, MessageDigest digest) {
        Long id = (Long) o;
        digest.update(dataBytes);
        // The 8-byte buffer from the type 15 constructor is reused across calls, so access is
        // locked and the position is reset to 0 before putLong. The id is written big-endian, so
        // id 258 adds the bytes 00 00 00 00 00 00 01 02 after dataBytes.
        synchronized (this.data) {
            ByteBuffer bb = (ByteBuffer)data;
            bb.position(0);
            digest.update(bb.putLong(id).array());
        }
    }

    @Override
    public void onSpeechError() {
        ((SpeechSession) ((ComponentRegistry) data).session).onFailed();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        BottomSheetDialog sheet = (BottomSheetDialog) this.data;
        EdgeToEdgeCallback prev = sheet.edgeToEdgeCallback;
        // Removing the old callback before adding one built from the new insets leaves only the
        // latest callback registered each time the insets change.
        if (prev != null) {
            sheet.behavior.removeBottomSheetCallback(prev);
        }
        EdgeToEdgeCallback newInsets = new EdgeToEdgeCallback(sheet.bottomSheet, insets);
        sheet.edgeToEdgeCallback = newInsets;
        newInsets.setWindow(sheet.getWindow());
        BottomSheetBehavior behavior = sheet.behavior;
        EdgeToEdgeCallback current = sheet.edgeToEdgeCallback;
        // The behavior adds a callback only once.
        behavior.addBottomSheetCallback(current);

        return insets;
    }

    @Override
    public void logAnalyticsEvent(Bundle bundle) {
        ((AnalyticsConnector)this.data).logEvent("clx", "_ae", bundle);
    }

    public void stopTts() {
        if (tts != null) {
            tts.stop();
        }
    }

    public void speak(String word, SpeechCallback callback) {
        // Until TtsInitListener reports success, a call only shows a toast. A null or blank word
        // is dropped silently and touches neither the callback nor the current speech.
        if (!ttsReady || tts == null) {
            Toast.makeText(appContext,  "Text-to-Speech не инициализирован", Toast.LENGTH_SHORT).show();
            return;
        }
        if (word == null || word.trim().isEmpty()) {
            return;
        }

        // Replaces whatever data held, because UtteranceListener reads data to report progress.
        data = callback;

        // Stopping first, together with QUEUE_FLUSH below, means only the newest word is heard.
        tts.stop();
        StringBuilder processedWord = new StringBuilder();
        // Each space-separated part is lowercased and rejoined with one space, so "Hello World"
        // becomes "hello world". Double spaces produce empty parts and stay doubled, and trim
        // drops the trailing space.
        for (String part : word.split(" ")) {
            processedWord.append(part.toLowerCase()).append(" ");
        }
        SpeechCallback callback2 = (SpeechCallback) this.data;
        if (callback2 != null) {
            // The callback hears onSpeechStart here, before any audio, and again from
            // UtteranceListener.onStart when the engine starts the utterance.
            callback2.onSpeechStart();
        }

        // Each call sets a fresh listener that replaces the engine's previous one, and every
        // utterance uses the id "tts_speak".
        tts.setOnUtteranceProgressListener(new UtteranceListener(this));
        Log.d("MyTextToSpeech", "Playing built-in TTS: " + word);
        tts.speak(processedWord.toString().trim(), TextToSpeech.QUEUE_FLUSH, null, "tts_speak");
    }

    @Override
    public Object construct() {
        // data must be a gson Type such as EnumSet<Color>, which yields an empty EnumSet of Color.
        // A raw EnumSet, or one whose element type is not a plain class, throws JsonIOException,
        // because EnumSet.noneOf needs a concrete enum class.
        Type type = (Type)data;
        if (!(type instanceof ParameterizedType)) {
            throw new JsonIOException("Invalid EnumSet type: " + type.toString());
        }
        Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (!(elementType instanceof Class<?>)) {
            throw new JsonIOException("Invalid EnumSet type: " + type.toString());
        }
        @SuppressWarnings({"unchecked", "rawtypes"})
        EnumSet set = EnumSet.noneOf((Class<? extends Enum>) elementType);
        return set;
    }

    public void setConsentFromCode(ConsentType type, int code) {
        ConsentSource consent;
        // Codes 0 and -20 both map to API, and any code not listed maps to UNSET.
        switch (code) {
            case 30:
                consent = ConsentSource.INITIALIZATION;
                break;
            case 0:
                consent = ConsentSource.API;
                break;
            case -30:
                consent = ConsentSource.TCF;
                break;
            case -20: // API
                consent = ConsentSource.API;
                break;
            case -10:
                consent = ConsentSource.MANIFEST;
                break;
            default:
                consent = ConsentSource.UNSET;
                break;
        }
        ((EnumMap  ) data).put(type, consent);
    }

    public void setConsent(ConsentType  type, ConsentSource  consent) {
        ((EnumMap  ) data).put(type, consent);
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        CollectorWrapper wrapper = new CollectorWrapper(collector, 1);

        Object result = ((Flow) data).collect(wrapper, continuation);
        // If the inner collect suspends, its marker is returned so the coroutine resumes later; a
        // completed collect is reported as Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public String toString() {
        switch (type) {
            case 2:
                StringBuilder sb = new StringBuilder("1");
                // Builds "1" followed by the code of each ConsentType's source in enum declaration
                // order, using UNSET's code for any type with no entry.
                for (ConsentType c : ConsentType.values()) {
                    EnumMap  builder = (EnumMap  ) data;
                    ConsentSource state = (ConsentSource) builder.get(c);
                    if (state == null) {
                        state = ConsentSource.UNSET;
                    }
                    sb.append(state.code);
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public Object getValue() {
        return ((ValueHolder)this.data).value;
    }

    public TtsManager(Object value, int type) {
        this.type = type;
        data = value;
    }

    /**
     * Type 15 gets the buffer updateDigest needs, 17 the list findFactory scans and 18 an
     * AtomicLong; every other type gets an empty consent map.
     */
    public TtsManager(int type) {
        this.type = type;
        switch (type) {
            case 15:
                this.data = ByteBuffer.allocate(8);
                return;
            case 17:
                this.data = new ArrayList();
                return;
            case 18:
                this.data = new AtomicLong();
                return;
            default:
                this.data = new EnumMap(ConsentType.class);
                return;
        }
    }

    public TtsManager(EnumMap firstPartyConsents) {
        this.type = 2;
        this.data = new EnumMap(ConsentType.class);
        // The consents are copied into a fresh map, so later changes to the argument do not affect
        // this instance.
        EnumMap builder =(EnumMap) this.data;
        builder.putAll(firstPartyConsents);
    }

    public TtsManager(Context context, Uri fontUri) {
        this.type = 5;
        // acquireUnstableContentProviderClient returns null when no provider serves the URI, which
        // query and close both allow for; close releases the client.
        this.data = context.getContentResolver().acquireUnstableContentProviderClient(fontUri);
    }
}
