// Stand-in for a renamed Firebase encoders internal (the data encoder and its configuration), as the
// library branch of app/ui4/CctTransportBackend names it. The smallest declaration that compiles.
package app.encoding;

public final class EncoderBundle {
    public Object config;
}
