// Stand-in for the measurement SDK's consent type enum, as a library branch of app/speech/TtsManager names it
// (consent map, its string form). The smallest declaration that compiles.
package consent;

public enum ConsentType {
    AD_STORAGE,
    ANALYTICS_STORAGE
}
