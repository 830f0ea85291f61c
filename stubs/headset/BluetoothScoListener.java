// Stand-in for the Youdao ASR SDK's BluetoothScoListener: Bluetooth headset and SCO audio events.
package headset;

public interface BluetoothScoListener {
    void onScoAudioDisconnected();

    void onScoAudioConnected();

    void onHeadsetConnected();

    void onHeadsetDisconnected();
}
