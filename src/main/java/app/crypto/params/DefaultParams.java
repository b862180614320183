/*
 * A SessionBridge subclass whose shared DEFAULT instance passes 7 to the parent constructor.
 */
package app.crypto.params;

import session.SessionBridge;

public final class DefaultParams extends SessionBridge {
    public final static DefaultParams DEFAULT = new DefaultParams(7);

    public DefaultParams(int i) {
        super(i);
    }
}
