package app.audio;

public class AudioFormat {

    /**
     * The only retained instance: one channel, 16-bit, 16000 Hz, stream type 2. Its fields are
     * public and mutable, so a change affects every user.
     */
    public static final AudioFormat PCM_16K_MONO;

    public int bitDepth;
    public int sampleRate;
    public int streamType;

    // Only the 16 kHz, 16-bit format is kept; the other instances are created and discarded.
    static {
        new AudioFormat(1, 16, 44100, 2);
        new AudioFormat(1, 16, 8000, 2);
        PCM_16K_MONO = new AudioFormat(1, 16, 16000, 2);
        new AudioFormat(1, 16, 22000, 2);
        new AudioFormat(1, 12, 44100, 2);
        new AudioFormat(1, 12, 8000, 2);
        new AudioFormat(1, 12, 16000, 2);
        new AudioFormat(1, 12, 22000, 2);
    }

    // The first argument is not stored.
    public AudioFormat(int channels, int bitDepth, int sampleRate, int streamType) {
        this.bitDepth = bitDepth;
        this.sampleRate = sampleRate;
        this.streamType = streamType;
    }
}
