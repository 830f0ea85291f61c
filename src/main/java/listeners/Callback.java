/*
 * Listener with one no-argument notification, onCallback.
 */
package listeners;

import base.Listener;

public interface Callback extends Listener {

    public void onCallback();
}
