/*
 * Listener for start, stop and integer state-change notifications.
 */
package listeners;

import base.Listener;

public interface StateListener extends Listener {

    public void onStart();

    public void onStop();

    public void onStateChanged(int state);
}
