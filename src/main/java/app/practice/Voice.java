/*
 * Six English speech-voice choices, each with a country code, display name, avatar resource id,
 * gender string, voice id and Locale. findByVoiceId maps a stored id back to its constant.
 */
package app.practice;

import java.util.Locale;

public enum Voice {

    AMERICAN_FEMALE("US", "Emily", 2131165496, "FEMALE", "en-US-Standard_C", Locale.US),
    BRITISH_FEMALE("GB", "Chloe", 2131165490, "FEMALE", "en-GB-Standard_C", Locale.UK),
    /**
     * Both Indian entries build their own new Locale("en", "IN") because no predefined Locale
     * constant is used for them; the two instances compare equal.
     */
    INDIAN_FEMALE("IN", "Sudha", 2131165492, "FEMALE", "en-IN-Standard_E", new Locale("en", "IN")),
    AMERICAN_MALE("US", "James ", 2131165489, "MALE", "en-US-Standard_J", Locale.US),
    BRITISH_MALE("GB", "Oliver", 2131165495, "MALE", "en-GB-Standard_D", Locale.UK),
    INDIAN_MALE("IN", "Rahul", 2131165491, "MALE", "en-IN-Standard_F", new Locale("en", "IN"));

    public final String country;
    public final String displayName;
    public final int avatarRes;
    public final String gender;
    public final String voiceId;
    public final Locale locale;

    Voice(String country, String displayName, int avatarRes, String gender, String voiceId, Locale locale) {
        this.country = country;
        this.displayName = displayName;
        this.avatarRes = avatarRes;
        this.gender = gender;
        this.voiceId = voiceId;
        this.locale = locale;
    }

    /**
     * Linear scan with exact, case-sensitive matching. An unknown id falls back to AMERICAN_FEMALE
     * instead of returning null, and so does a null argument, since equals(null) is false.
     */
    public static Voice findByVoiceId(String voiceId) {
        Voice[] voices = values();
        for (Voice voice : voices) {
            if (voice.voiceId.equals(voiceId)) return voice;
        }
        return AMERICAN_FEMALE;
    }
}
