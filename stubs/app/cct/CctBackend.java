// Stand-in for a renamed datatransport internal (the CCT backend's settings), as the library branch
// of app/ui4/CctTransportBackend names it. The smallest declaration that compiles.
package app.cct;

import app.encoding.EncoderBundle;

public final class CctBackend {
    public int readTimeout;
    public EncoderBundle encoder;
}
