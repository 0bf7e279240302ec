// Stand-in for the phone maker's device identifier service client (a device service, no registry): this device
// has no identifier provider, so every identifier is null, limit tracking is off and no change is ever reported.
package identifier;

import android.content.Context;

public class IdentifierClient {

    private static final IdentifierClient INSTANCE = new IdentifierClient();

    public static IdentifierClient getInstance(Context context) {
        return INSTANCE;
    }

    public String getIdentifierValue(String authority) {
        return null;
    }

    public boolean isLimitTrackingEnabled() {
        return false;
    }

    public String getOaid() {
        return null;
    }

    public String getIdentifierByKey(String key) {
        return null;
    }

    public String getVaid() {
        return null;
    }

    /** Called by IdentifierObserver when the provider reports a change; there is no provider, so nothing is cached to refresh. */
    public void onIdentifierChanged(int clientId, String identifierKey) {
    }
}
