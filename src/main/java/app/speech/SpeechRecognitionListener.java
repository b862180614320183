/*
 * Scores a spoken attempt at a sentence and updates the speech input dialog as recognition
 * proceeds. Every callback reaches the dialog through host.lock, cast to ProgressSync, whose
 * target must be a SpeechInputDialog. onResults also reads the expected sentence from host.cache
 * as a String. Readiness clears the field and sets state 0, and an error or an empty result sets
 * state 2. A result is compared word by word with the expected sentence, which chooses state 1 or
 * 2.
 */
package app.speech;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.util.Log;
import android.widget.ImageView;

import app.dialog.SpeechInputDialog;
import app.migration.ProgressSync;
import app.store.TestRepositoryImpl;

import java.util.ArrayList;

public final class SpeechRecognitionListener implements RecognitionListener {
    /**
     * Its lock and cache fields are cast on every use, so a host that holds other types fails with
     * ClassCastException.
     */
    public final TestRepositoryImpl host;

    public SpeechRecognitionListener(TestRepositoryImpl host) {
        this.host = host;
    }

    @Override
    public final void onReadyForSpeech(Bundle params) {
        ProgressSync sync = (ProgressSync) host.lock;
        SpeechInputDialog dialog = (SpeechInputDialog) sync.target;
        // Clearing the field first removes text left from an earlier attempt before the new one is
        // heard.
        dialog.inputField.setText(null);
        dialog.setHintText(2131821025);
        ImageView iconView2 = dialog.iconView2;
        if (iconView2 != null) {
            iconView2.setVisibility(8);
        }
        SpeechInputDialog.applyState(dialog, 0);
    }

    @Override
    public final void onBeginningOfSpeech() {
    }

    @Override
    public final void onRmsChanged(float rmsdB) {
    }

    @Override
    public final void onBufferReceived(byte[] buffer) {
    }

    @Override
    public final void onEndOfSpeech() {
    }

    @Override
    public final void onError(int error) {
        String errorMessage;
        // For error 7 the logged line reads "Error code: 7 (No match)"; any code outside 1..9 logs
        // as "Unknown error".
        StringBuilder errorLog = new StringBuilder("Error code: ").append(error).append(" (");
        switch (error) {
            case 9: // ERROR_INSUFFICIENT_PERMISSIONS
                errorMessage = "Insufficient permissions";
                break;
            case 8: // ERROR_RECOGNIZER_BUSY
                errorMessage = "Recognizer busy";
                break;
            case 7: // ERROR_NO_MATCH
                errorMessage = "No match";
                break;
            case 6: // ERROR_SPEECH_TIMEOUT
                errorMessage = "No speech input";
                break;
            case 5: // ERROR_CLIENT
                errorMessage = "Client side error";
                break;
            case 4: // ERROR_SERVER
                errorMessage = "Server error";
                break;
            case 3: // ERROR_AUDIO
                errorMessage = "Audio recording error";
                break;
            case 2: // ERROR_NETWORK
                errorMessage = "Network error";
                break;
            case 1: // ERROR_NETWORK_TIMEOUT
                errorMessage = "Network timeout";
                break;
            default:
                errorMessage = "Unknown error";
                break;
        }

        Log.e("SpeechRecognizer", errorLog.append(errorMessage).append(")").toString());
        // Every error code, including no match and timeout, ends in the same hint and state 2 that
        // an empty result gets.
        SpeechInputDialog dialog = (SpeechInputDialog) ((ProgressSync) host.lock).target;
        dialog.setHintText(2131821395);
        SpeechInputDialog.applyState(dialog, 2);
    }

    @Override
    public final void onResults(Bundle results) {
        // The recognizer orders this list by confidence, so index 0 is its best guess and the only
        // entry scored.
        ArrayList matches = results.getStringArrayList("results_recognition");
        TestRepositoryImpl loader = host;


        if (matches != null && !matches.isEmpty()) {
            boolean success;

            // Both sides are lowercased and stripped of everything but a..z and whitespace, so
            // "Don't stop!" becomes "dont stop" and digits or non-Latin letters vanish. Trimming
            // keeps split from producing a leading empty word, though an empty sentence still
            // splits into one empty word.
            String spokenSentence = ((String) matches.get(0)).toLowerCase().replaceAll("[^a-z\\s]", "").trim();
            String targetSentence = ((String) loader.cache).toLowerCase().replaceAll("[^a-z\\s]", "").trim();
            String[] spokenWords = spokenSentence.split("\\s+");
            String[] targetWords = targetSentence.split("\\s+");

            int n = targetWords.length;
            int m = spokenWords.length;
            // Word-level edit distance: dp[i][j] is the fewest skipped, extra or mismatched words
            // that turn the first i target words into the first j spoken words.
            int[][] dp = new int[n + 1][m + 1];
            // Base cases: i target words against no spoken words cost i, and the next loop does
            // the same for spoken words.
            for (int i = 0; i <= n; i++) {
                dp[i][0] = i;
            }

            for (int j = 0; j <= m; j++) {
                dp[0][j] = j;
            }

            for (int i = 1; i <= n; i++) {
                for (int j = 1; j <= m; j++) {
                    String a = targetWords[i - 1];
                    String b = spokenWords[j - 1];

                    String a2 = a.toString();
                    String b2 = b.toString();


                    int[][] charDp = new int[a2.length() + 1][b2.length() + 1];
                    for (int row = 0; row <= a2.length(); row++) {
                        charDp[row][0] = row;
                    }
                    for (int col = 0; col <= b2.length(); col++) {
                        charDp[0][col] = col;
                    }
                    for (int p = 1; p <= a2.length(); p++) {
                        char alphabeticIndex = a2.charAt(p - 1);
                        for (int q = 1; q <= b2.length(); q++) {
                            char cost = b2.charAt(q - 1);
                            int substitutionCost = alphabeticIndex == cost ? 0 : 1;

                            charDp[p][q] = Math.min(
                                    Math.min(charDp[p - 1][q] + 1, charDp[p][q - 1] + 1),
                                    charDp[p - 1][q - 1] + substitutionCost
                            );
                        }
                    }
                    int maxLen = Math.max(a2.length(), b2.length());
                    // For "cat" and "hat" the distance is 1 over a length of 3, which gives 0.667;
                    // two empty words count as identical.
                    double letterSim = (maxLen == 0) ? 1.0: 1.0 - (double) charDp[a2.length()][b2.length()] / maxLen;
                    // The second similarity is the same distance computed over the strings
                    // returned by PhoneticKey.of.
                    String clean1 = PhoneticKey.of(a2);
                    String clean2 = PhoneticKey.of(b2);
                    int[][] soundDp = new int[clean1.length() + 1][clean2.length() + 1];
                    for (int x = 0; x <= clean1.length(); x++) {
                        soundDp[x][0] = x;
                    }
                    for (int y = 0; y <= clean2.length(); y++) {
                        soundDp[0][y] = y;
                    }
                    for (int x = 1; x <= clean1.length(); x++) {
                        char c1 = clean1.charAt(x - 1);
                        for (int y = 1; y <= clean2.length(); y++) {
                            char c2 = clean2.charAt(y - 1);
                            int sub = (c1 == c2) ? 0 : 1;
                            soundDp[x][y] = Math.min(
                                    Math.min(soundDp[x - 1][y] + 1, soundDp[x][y - 1] + 1),
                                    soundDp[x - 1][y - 1] + sub
                            );
                        }
                    }
                    int soundDist = soundDp[clean1.length()][clean2.length()];
                    int maxSoundLen = Math.max(clean1.length(), clean2.length());
                    double soundSim = (maxSoundLen == 0) ? 1.0 : 1.0 - (double) soundDist / maxSoundLen;


                    double combinedSim = letterSim * 0.6 + soundSim * 0.4;

                    // With the 0.85 bar, "cat" against "hat" fails even with identical phonetic
                    // keys, since 0.667*0.6 + 1.0*0.4 = 0.8. "hello" against "helo" has letterSim
                    // 0.8, so it needs a soundSim of at least 0.925.
                    int cost = (combinedSim >= 0.85) ? 0: 1;

                    // A matching pair adds nothing on the diagonal; a skipped word, an extra word
                    // or a mismatch each adds 1.
                    dp[i][j] = Math.min(Math.min(dp[i-1][j] + 1, dp[i][j-1] + 1), dp[i-1][j-1] + cost);
                }
            }

            int distance = dp[n][m];
            int maxLength = Math.max(n, m);
            // One mismatched word in five gives 1 - 1/5 = 0.8 and passes the 0.8 bar; one in four
            // gives 0.75 and fails.
            double similarity = (maxLength == 0) ? 1.0 : 1.0 - (double) distance / (double) maxLength;
            Log.d("PronunciationChecker", "Sentence similarity: " + similarity);
            success = similarity >= 0.8;

            ProgressSync lock = (ProgressSync) loader.lock;

            String text = (String) matches.get(0);
            SpeechInputDialog dialog = (SpeechInputDialog) lock.target;
            // On success the field shows dialog.title. On failure it shows the raw top match,
            // before normalization, so the user sees what was heard.
            dialog.inputField.setText(success ? dialog.title: text);
            SpeechInputDialog.applyState(dialog, success ? 1: 2);

        } else {
            // A null or empty match list is handled the same way as a recognition error.
            SpeechInputDialog dialog = (SpeechInputDialog) ((ProgressSync) loader.lock).target;
            dialog.setHintText(2131821395);
            SpeechInputDialog.applyState(dialog, 2);
        }
    }

    @Override
    public final void onPartialResults(Bundle p) {
    }

    @Override
    public final void onEvent(int e, Bundle p) {
    }
}
