/*
 * A ContentObserver that forwards every change notification to its IdentifierClient. Each
 * notification is tagged with the client id and identifier key given at construction, so the
 * client can tell which registration fired.
 */
package identifier;

import android.database.ContentObserver;
import android.util.Log;

public class IdentifierObserver extends ContentObserver {

    public static final String TAG = "VMS_IDLG_SDK_Observer";
    public IdentifierClient identifierClient;
    public int clientId;
    public String identifierKey;

    public IdentifierObserver(IdentifierClient client, int clientId, String identifierKey) {
        // With a null Handler, onChange is not posted to a Looper but runs on the thread that
        // delivers the notification.
        super(null);
        this.identifierClient = client;
        this.clientId = clientId;
        this.identifierKey = identifierKey;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (identifierClient != null) {
            identifierClient.onIdentifierChanged(clientId, identifierKey);
        } else {
            Log.e(TAG, "mIdentifierIdClient is null");
        }
    }
}
