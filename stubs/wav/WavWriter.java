// Stand-in for the Youdao ASR SDK's WavWriter: writes PCM into a RIFF/WAVE file (44-byte header
// whose sizes are filled in on close).
package wav;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class WavWriter {
    private RandomAccessFile file;
    private int dataSize;

    public void open(String path, int sampleRate, int channels, int bitsPerSample) throws IOException {
        file = new RandomAccessFile(path, "rw");
        file.setLength(0);
        int blockAlign = channels * bitsPerSample / 8;
        file.writeBytes("RIFF");
        writeInt(0);
        file.writeBytes("WAVEfmt ");
        writeInt(16);
        writeShort(1);
        writeShort(channels);
        writeInt(sampleRate);
        writeInt(sampleRate * blockAlign);
        writeShort(blockAlign);
        writeShort(bitsPerSample);
        file.writeBytes("data");
        writeInt(0);
        dataSize = 0;
    }

    public void write(byte[] data, int offset, int length) throws IOException {
        file.write(data, offset, length);
        dataSize += length;
    }

    public void close() throws IOException {
        file.seek(4);
        writeInt(36 + dataSize);
        file.seek(40);
        writeInt(dataSize);
        file.close();
    }

    private void writeInt(int v) throws IOException {
        file.writeInt(Integer.reverseBytes(v));
    }

    private void writeShort(int v) throws IOException {
        file.writeShort(Short.reverseBytes((short) v));
    }
}
