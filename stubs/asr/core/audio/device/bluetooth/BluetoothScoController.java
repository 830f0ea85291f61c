// Stand-in for the Youdao ASR SDK's BluetoothScoController: routes recording through a Bluetooth
// headset (SCO) over AudioManager. AsrManager registers its receiver and sets running/started.
package asr.core.audio.device.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import headset.BluetoothScoListener;

public final class BluetoothScoController {
    public final Context context;
    public final AudioManager audioManager;
    public boolean running;
    public boolean started;
    private final BluetoothScoListener listener;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String action = String.valueOf(intent.getAction());
            if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                listener.onHeadsetConnected();
                startSco();
            } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                listener.onHeadsetDisconnected();
            } else {
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_ERROR);
                if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                    audioManager.setBluetoothScoOn(true);
                    listener.onScoAudioConnected();
                } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                    listener.onScoAudioDisconnected();
                }
            }
        }
    };

    public BluetoothScoController(Context context, BluetoothScoListener listener) {
        this.context = context.getApplicationContext();
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
    }

    /** A headset already playing (A2DP) is asked for SCO at once; others when they connect. */
    public void onStart() {
        if (audioManager.isBluetoothA2dpOn()) {
            startSco();
        }
    }

    public void onStop() {
        if (started) {
            audioManager.setBluetoothScoOn(false);
            started = false;
        }
    }

    private void startSco() {
        try {
            audioManager.startBluetoothSco();
        } catch (RuntimeException e) {
            listener.onScoAudioDisconnected();
        }
    }
}
