// Stand-in for the key of app events (Facebook SDK AccessTokenAppIdPair), as SharedCallbackHolder names it.
package appevents;

import java.util.Objects;

public final class AppKey {
    public final String accessToken;
    public final String applicationId;

    public AppKey(String accessToken, String applicationId) {
        this.accessToken = accessToken;
        this.applicationId = applicationId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppKey && Objects.equals(accessToken, ((AppKey) o).accessToken)
                && Objects.equals(applicationId, ((AppKey) o).applicationId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(accessToken, applicationId);
    }
}
