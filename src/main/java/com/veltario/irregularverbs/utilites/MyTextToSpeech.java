/*
 * Helpers around Android TextToSpeech. They create an engine that shows a toast if it fails to
 * start and speak a phrase at 0.8 rate with a passed or stored voice. They also map voice names to
 * short region codes and locales and pick the English voices out of a set.
 */
package com.veltario.irregularverbs.utilites;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.widget.Toast;

import com.veltario.irregularverbs.userData.UserData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class MyTextToSpeech {

    public static TextToSpeech getTextToSpeech(final Context context) {

        // The engine is returned at once; the listener runs later, when starting finishes.
        return new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.SUCCESS) {
                    Toast.makeText(context, "This feature does not supported on your device",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    public static void speech(Context context, TextToSpeech speech, String html, String voiceName) {
        // A missing or unsupported US English result only shows a toast; the rate is still set and
        // the phrase is still spoken below.
        int result = speech.setLanguage(Locale.US);
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Toast.makeText(context, "This feature does not supported on your device",
                    Toast.LENGTH_SHORT).show();
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // With no voice passed in, the name saved in UserData is read from file; if that
                // is also null, the engine keeps its current voice.
                if (voiceName == null) {
                    UserData.readFromFileData(context);
                    voiceName = UserData.userData.getVoice();
                }
                if (voiceName != null) {
                    Set<String> features = new HashSet<>();
                    // "female" is tested first because it contains "male"; any other name gets the
                    // "male" feature.
                    if (voiceName.contains("female")) {
                        features.add("female");
                    } else {
                        features.add("male");
                    }
                    // The locale comes from the region code: a name containing "en-gb-" gives "GB"
                    // and then Locale.ENGLISH, while codes without a case in getLocale, such as
                    // "AU", fall back to Locale.CANADA.
                    Voice voice = new Voice(voiceName, getLocale(simplifyVoiceName(voiceName)), 500, 200, true, features);
                    speech.setVoice(voice);
                }
                String utteranceId = null; // it's for use to track the progress of this utterance
                long maxLatency = 1000; // just 1 sec
                // Adds one second of silence behind whatever the engine already has queued.
                speech.playSilentUtterance(maxLatency, TextToSpeech.QUEUE_ADD, utteranceId);
            }

        }
        speech.setSpeechRate(0.8f);

        // Null, empty or single-space text speaks nothing. Otherwise the text is split on single
        // spaces, each word for which TypeStyleSetter.isLowCaseNotNeeded returns true is
        // lower-cased, and a space follows every word.
        if (!(html == null) && !(html.equals("")) && !(html.equals(" "))) {
            ArrayList<String> phraseArray = new ArrayList<>(Arrays.asList(html.split(" ")));
            StringBuilder lowPhrase = new StringBuilder();
            for (int i = 0; i < phraseArray.size(); i++) {
                if (TypeStyleSetter.isLowCaseNotNeeded(phraseArray.get(i))) {
                    lowPhrase.append(phraseArray.get(i).toLowerCase()).append(" ");
                } else {
                    lowPhrase.append(phraseArray.get(i)).append(" ");
                }
            }
            // QUEUE_FLUSH drops anything still queued before this phrase.
            speech.speak(lowPhrase.toString(), TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    public static String simplifyVoiceName(String voiceName) {
        if (voiceName.contains("en-gb-")) {
            return "GB";
        } else if (voiceName.contains("en-us-")) {
            return "US";
        } else if (voiceName.contains("en-in-")) {
            return "IN";
        } else if (voiceName.contains("en-ng-")) {
            return "NG";
        } else if (voiceName.contains("en-au-")) {
            return "AU";
        } else {
            return "-";
        }
    }

    private static Locale getLocale(String voiceName) {
        switch (voiceName) {
            case "GB":
                return Locale.ENGLISH;
            case "US":
                return Locale.US;
            case "IN":
                return new Locale("en", "IN");
            default:
                return Locale.CANADA;
        }
    }

    /**
     * A null set gives an empty list; otherwise only voices whose locale language is "en" are
     * kept, in the set's iteration order.
     */
    public static ArrayList<Voice> getVoicesListBySuffix(Set<Voice> voices, String suffix) {
        if (voices != null) {
            ArrayList<Voice> voiceList = new ArrayList<>(voices);
            return getVoiceList(voiceList, suffix);
        } else {
            return new ArrayList<>();
        }
    }

    private static ArrayList<Voice> getVoiceList(ArrayList<Voice> voices, String suffix) {
        ArrayList<Voice> voicesNeed = new ArrayList<>();
        for (Voice v : voices) {
            if (v.getLocale().getLanguage().equals("en")) {
                voicesNeed.add(v);
            }
        }
        return voicesNeed;
    }

}
