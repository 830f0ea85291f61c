// Stand-in for the Youdao audio recorder's AudioChunkWrapper: one recorded PCM frame.
package com.youdao.audio.common;

public final class AudioChunkWrapper {
    private final byte[] bytes;

    public AudioChunkWrapper(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] toBytes() {
        return bytes;
    }
}
