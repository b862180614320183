// Stand-in for an entry of Glide's encoder registry, as a library branch of app/speech/TtsManager names it. The
// smallest declaration that compiles.
package registry;

import load.Encoder;

public class EncoderEntry {
    public Class dataClass;
    public Encoder encoder;
}
