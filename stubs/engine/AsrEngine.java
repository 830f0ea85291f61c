// Stand-in for the Youdao ASR SDK's AsrEngine: a recognizer that takes the recorded audio.
package engine;

public interface AsrEngine {
    void sendAudio(byte[] audio);
}
