/*
 * View contract adding nothing to ResultCallback, for screens needing only onResult.
 */
package app.presenter;

import app.base.mvp.ResultCallback;

public interface PlainView extends ResultCallback {
}
