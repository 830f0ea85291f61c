// Stand-in for the Youdao audio recorder's SilenceMode: whether silent frames are handed on. The
// app asks for the one mode here, with no silence detection, so every frame is handed on.
package com.youdao.audio.common;

public enum SilenceMode {
    SILENCE_MODE_WITHOUT_SILENCE_FRAME
}
