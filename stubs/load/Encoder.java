// Stand-in for Glide's encoder, as a library branch of app/speech/TtsManager names it (an encoder registry entry
// holds one). The smallest declaration that compiles.
package load;

public interface Encoder {
}
