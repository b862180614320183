/*
 * Drives the speech features through Robolectric: the speaker button of a SpeechInputDialog, cloud
 * voice audio fetched from a local TextToSpeechServer, the VoiceDialog picker, and the microphone
 * pronunciation check. setUp resets the singletons and statics the speech code shares, reports the
 * device engine ready, records every MediaPlayer shadow created, and starts the server.
 * configureCloud sets the premium flag, endpoint and key before a dialog is shown. awaitCloud then
 * pumps the main looper until the background answer has been handled. Free users hear the device
 * voice and get an offer dialog, while premium users get audio files cached in the files directory
 * and replayed from there.
 */
package com.veltario.irregularverbs.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.veltario.irregularverbs.MainActivity;
import com.veltario.irregularverbs.testutil.FreshApp;

import app.dialog.MessageDialog;
import app.dialog.SpeechInputDialog;
import app.dialog.VoiceDialog;
import app.main.AdRequestConfig;
import app.main.AppConfig;
import app.main.SoundManager;
import app.main.UsageTracker;
import app.practice.Voice;
import app.speech.AppSession;
import app.speech.TtsManager;
import app.speech.TtsSpeaker;
import app.style.ColorTheme;
import app.ui4.VocabularyFragment;
import ui.ads.ActionAdDialog;
import com.revenuecat.purchases.StoreForTests;
import com.veltario.irregularverbs.R;
import texttospeech.TextToSpeechServer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.util.DataSource;

/**
 * Speaker icons speak with the device voice or, with premium, a cloud voice made by the local
 * Text-to-Speech stand-in; the voice picked in the voice dialog is kept and used; the
 * pronunciation check scores what the recogniser heard.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechTest {
    private AppCompatActivity activity;
    private TextToSpeechServer server;
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AdRequestConfig.instance = null;
        AppConfig.instance = null;
        SoundManager.instance = null;
        UsageTracker.instance = null;
        AppSession.instance = null;
        // Static flags, the audio cache and the weak speaker reference are reset along with the
        // instances, so nothing from an earlier test carries over.
        AppSession.listening = false;
        AppSession.cache.clear();
        TtsManager.instance = null;
        TtsManager.ttsReady = false;
        TtsSpeaker.activeSpeaker = new WeakReference<>(null);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The device engine is ready (a real engine reports this once it has bound).
        TtsManager.getInstance(activity);
        // Calls the captured init listener with SUCCESS, so TtsManager's init callback runs as if
        // the engine had bound.
        shadowOf(TtsManager.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Every media source reports a 500 ms duration and no preparation delay, so players can be
        // prepared and started without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Each MediaPlayer the code creates is recorded here, so tests can count plays and inspect
        // each player's data source and state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The key given here matches the one the premium tests store through configureCloud.
        server = new TextToSpeechServer(0, "test-key");
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // setPaid is a static call, so the paid flag is turned back off for the next test.
        StoreForTests.setPaid(false);
    }

    private void configureCloud(boolean premium, String key) {
        StoreForTests.setPaid(premium);
        AdRequestConfig.getInstance(activity);
        // Creating the config and idling lets the store's answer be handled first, so the premium
        // flag is settled before the preferences below are written.
        shadowOf(Looper.getMainLooper()).idle();
        // The endpoint points cloud requests at the local server. A null key leaves api_key unset
        // rather than storing anything.
        android.content.SharedPreferences.Editor config = activity
                .getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("tts_endpoint", server.endpoint());
        if (key != null) config.putString("api_key", key);
        config.commit();
    }

    private SpeechInputDialog showPhrase(String phrase) {
        SpeechInputDialog dialog = new SpeechInputDialog(activity,
                new ColorTheme(R.color.text_primary, R.color.speech_listening_background), phrase);
        dialog.show();
        // Idling runs the work posted while showing, so the dialog's buttons are ready to click.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private void tapSpeaker(SpeechInputDialog dialog) {
        dialog.findViewById(R.id.audio_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Waits for the cloud answer, which arrives on OkHttp's thread and is posted to the main thread.
    private void awaitCloud(BooleanSupplier done) throws InterruptedException {
        // Gives up after 20 seconds of wall-clock time. Each round advances the main looper's
        // clock by 100 ms so posted and delayed callbacks run, and the sleep gives the network
        // thread time to progress.
        long until = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > until) throw new AssertionError("no answer from the local voice server");
            Thread.sleep(50);
        }
    }

    private File[] cachedAudio() {
        // Only .mp3 files in the files directory count as cached audio. listFiles can return null,
        // which is mapped to an empty array so callers can always read length.
        File[] files = activity.getFilesDir().listFiles((dir, name) -> name.endsWith(".mp3"));
        return files == null ? new File[0] : files;
    }

    @Test
    public void speakerIconSpeaksWithTheDeviceVoiceAndOffersHumanVoicesOncePerDay() {
        // A key is stored, but the user is not premium, so the device voice speaks and the server
        // is never asked.
        configureCloud(false, "test-key");
        SpeechInputDialog dialog = showPhrase("I have gone home.");
        tapSpeaker(dialog);

        // The spoken text comes out lower-cased and without the final full stop, as the expected
        // value shows.
        assertEquals("i have gone home", shadowOf(TtsManager.tts).getLastSpokenText());
        assertEquals(0, server.synthesized.get());
        MessageDialog prompt = (MessageDialog) ShadowDialog.getLatestDialog();
        // Speaking with the device voice is followed by a MessageDialog of variant 2. After it is
        // dismissed, a second tap shows no new dialog, so the latest one is still this prompt.
        assertEquals(2, prompt.variant);

        prompt.dismiss();
        tapSpeaker(dialog);
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cloudVoiceIsMadeOnceThenPlayedFromTheCache() throws Exception {
        configureCloud(true, "test-key");
        SpeechInputDialog dialog = showPhrase("Got/Gotten.");
        tapSpeaker(dialog);
        // the answer's thread empties the cache before it posts the playing, so the player is awaited too
        awaitCloud(() -> cachedAudio().length == 1 && AppSession.cache.isEmpty() && !players.isEmpty());

        File[] audio = cachedAudio();
        assertEquals(1, audio.length);
        // The name joins the voice's language, gender and name with the phrase, and "Got/Gotten."
        // is stored as "got_,_gotten".
        assertEquals("en-US_FEMALE_en-US-Standard_C_got_,_gotten.mp3", audio[0].getName());
        byte[] bytes = Files.readAllBytes(audio[0].toPath());
        // Requires more than 1000 bytes starting with an MPEG audio frame sync: eleven set bits,
        // made of 0xFF and then the top three bits of the next byte.
        assertTrue(bytes.length > 1000 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xE0) == 0xE0);
        assertEquals(1, server.synthesized.get());
        assertEquals(1, players.size());

        // The second tap finds the file on disk. The server count stays at 1, a new player is
        // created on that file and started, and the device engine speaks nothing.
        tapSpeaker(dialog);
        assertEquals(1, server.synthesized.get());
        assertEquals(2, players.size());
        ShadowMediaPlayer second = players.get(1);
        assertEquals(DataSource.toDataSource(audio[0].getAbsolutePath()), second.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, second.getState());
        assertTrue(((TtsSpeaker) AppSession.instance.holder.speaker).speaking);
        assertEquals(null, shadowOf(TtsManager.tts).getLastSpokenText());
    }

    @Test
    public void cloudVoiceWithoutAKeyFallsBackToTheDeviceVoice() throws Exception {
        // Premium but with no api_key stored, so no file is made and the device voice speaks
        // instead. The wait is therefore for spoken text.
        configureCloud(true, null);
        SpeechInputDialog dialog = showPhrase("She ran away");
        tapSpeaker(dialog);
        awaitCloud(() -> shadowOf(TtsManager.tts).getLastSpokenText() != null);

        assertEquals("she ran away", shadowOf(TtsManager.tts).getLastSpokenText());
        assertEquals(0, cachedAudio().length);
        assertEquals(0, server.synthesized.get());
    }

    @Test
    public void voiceChosenInTheDialogIsKeptAndUsed() throws Exception {
        configureCloud(true, "test-key");
        TextView label = new TextView(activity);
        VoiceDialog voices = new VoiceDialog(activity, label);
        voices.show();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = voices.findViewById(R.id.rv_voices);
        // The grid is measured 1080 wide and laid out, which creates the view holders that
        // findViewHolderForAdapterPosition needs.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        // The row at the voice's ordinal is clicked, so this relies on the grid following Voice's
        // declaration order.
        grid.findViewHolderForAdapterPosition(Voice.BRITISH_MALE.ordinal()).itemView.performClick();
        // The picked voice plays a sample of itself once the grid has been bound again.
        awaitCloud(() -> server.synthesized.get() == 1 && AppSession.cache.isEmpty());
        // Select shows the voice's display name in the label passed in, stores the voice id under
        // selected_voice and closes the dialog.
        voices.findViewById(R.id.button_select).performClick();

        assertEquals("Oliver (GB)", label.getText().toString());
        assertFalse(voices.isShowing());
        assertEquals(Voice.BRITISH_MALE.voiceId, AdRequestConfig.getInstance(activity).prefs.getString("selected_voice", null));

        SpeechInputDialog dialog = showPhrase("Bring");
        tapSpeaker(dialog);
        awaitCloud(() -> server.synthesized.get() == 2 && AppSession.cache.isEmpty());
        // The next phrase uses the stored voice, so its file name carries that voice's en-GB
        // prefix and the phrase "bring".
        assertTrue(new File(activity.getFilesDir(), "en-GB_MALE_en-GB-Standard_D_bring.mp3").exists());
    }

    private SpeechInputDialog attempt(String phrase, String heard) {
        return hear(showPhrase(phrase), heard);
    }

    // The recogniser hears this while the dialog's microphone is held.
    private static SpeechInputDialog hear(SpeechInputDialog dialog, String heard) {
        // A touch down on the microphone starts listening. After idling, the latest recognizer is
        // handed one result, the heard text, through its shadow.
        View mic = dialog.findViewById(R.id.mic_button);
        long now = SystemClock.uptimeMillis();
        mic.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(heard)));
        shadowOf(recognizer).triggerOnResults(results);
        return dialog;
    }

    @Test
    public void pronunciationAttemptIsScoredWordByWord() {
        // One word heard a little off still counts: "gon" sounds like "gone".
        SpeechInputDialog passed = attempt("I have gone home.", "I have gon home");
        // A pass puts the target phrase in the field, hides the microphone and shows iconView2. A
        // fail keeps what was heard and leaves the microphone showing.
        assertEquals("I have gone home.", passed.inputField.getText().toString());
        assertEquals(View.GONE, passed.micButton.getVisibility());
        assertEquals(View.VISIBLE, passed.iconView2.getVisibility());

        SpeechInputDialog failed = attempt("I have gone home.", "I had a car");
        assertEquals("I had a car", failed.inputField.getText().toString());
        assertEquals(View.VISIBLE, failed.micButton.getVisibility());
        assertEquals(View.GONE, failed.iconView2.getVisibility());
    }

    // The microphones of the example rows of a verb's card.
    private static List<View> microphones(View view) {
        // Walks the view tree depth first and collects every ImageView whose drawable was created
        // from ic_mic, in tree order, so index 0 is the first microphone on the card.
        List<View> found = new ArrayList<>();
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == R.drawable.ic_mic) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(microphones(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    private static SpeechInputDialog checkOpened(String sentence) {
        shadowOf(Looper.getMainLooper()).idle();
        SpeechInputDialog check = (SpeechInputDialog) ShadowDialog.getLatestDialog();
        assertTrue(check.isShowing());
        assertEquals(sentence, ((TextView) check.findViewById(R.id.what_to_say_text_view)).getText().toString());
        return check;
    }

    @Test
    public void aCardsExampleOpensThePronunciationCheckThroughItsAdForAFreeUser() {
        FreshApp.reset();
        // Marking the intro as seen keeps MainActivity from starting IntroActivity.
        AdRequestConfig.getInstance(activity).prefs.edit().putBoolean("intro_shown", true).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        VocabularyFragment vocabulary = (VocabularyFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VocabularyFragment).findFirst().get();
        // A 20000-pixel exact height lays out the rows, so the first card exists as child 0.
        vocabulary.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        vocabulary.recyclerView.layout(0, 0, 1080, 20000);
        vocabulary.recyclerView.getChildAt(0).findViewById(R.id.card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The card opens as a dialog, and its decor view is the tree searched for microphones.
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        // Without the unlock the microphone offers the rewarded ad; watched, it opens the check.
        microphones(card).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActionAdDialog ad = (ActionAdDialog) ShadowDialog.getLatestDialog();
        // The locked microphone opens an ActionAdDialog of variant 2. Its action button plays the
        // part of the watched ad and opens the check.
        assertEquals(2, ad.variant);
        ad.actionButton.performClick();
        SpeechInputDialog check = checkOpened("I want to be a doctor.");
        // isUnlocked(1) turning true is what lets the later tap skip the ad.
        assertTrue(AdRequestConfig.getInstance(main).isUnlocked(1));
        // Heard without the full stop, the sentence still passes.
        hear(check, "I want to be a doctor");
        assertEquals(View.GONE, check.micButton.getVisibility());
        assertEquals(View.VISIBLE, check.iconView2.getVisibility());

        // Unlocked, the microphone opens the check at once; what was heard off the sentence is refused.
        check.dismiss();
        // Same card, now unlocked, so the tap opens the check directly with no ad dialog in
        // between.
        microphones(card).get(0).performClick();
        check = checkOpened("I want to be a doctor.");
        hear(check, "I had a car");
        assertEquals(View.VISIBLE, check.micButton.getVisibility());
        assertEquals(View.GONE, check.iconView2.getVisibility());
    }
}
