// Stand-in for the Youdao speech recognition and translation server: the stand-in backend serves it
// at /asr. It reads 16 kHz 16-bit mono PCM (binary messages; a leading WAV header is skipped) in
// 20 ms frames; a frame louder than 50 dB (re one sample step) is sound, and each stretch of sound
// followed by 400 ms of silence (or by the end) is one sentence saying how long and how loud it was,
// in the source language, with its translation by the Glossary:
//   {"errorCode": "0", "action": "recognition", "result": {"segId": 0, "bg": 0, "ed": 1000,
//    "partial": false, "context": "声音1000毫秒，音量78分贝", "tranContent": "..."}}
// The message {"end": "true"} (text or binary) ends the session: the open sentence is sent, then
// the server closes the socket (1000). Languages come from the query's from/to, read from the
// X-Asr-Query header (MockWebServer gives WebSocket listeners the headers, not the path).
package backend;

import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.Buffer;
import okio.ByteString;

public final class AsrSocketListener extends WebSocketListener {
    private static final int FRAME_BYTES = 640;
    private static final int FRAME_MS = 20;
    /** Loudness in dB over one sample step (20 log10 of the RMS sample value). */
    private static final double SOUND_DB = 50;
    private static final int GAP_FRAMES = 20;
    /** Shorter stretches (under 100 ms) are clicks, not speech. */
    private static final int MIN_FRAMES = 5;

    private final Map<WebSocket, Session> sessions = new ConcurrentHashMap<>();

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        String query = response.request().header("X-Asr-Query");
        HttpUrl url = HttpUrl.get("http://asr/?" + (query == null ? "" : query));
        sessions.put(webSocket, new Session(url.queryParameter("from"), url.queryParameter("to")));
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (isEnd(text)) {
            end(webSocket);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        Session session = sessions.get(webSocket);
        if (bytes.size() < 32 && isEnd(bytes.utf8())) {
            end(webSocket);
        } else if (session != null) {
            session.audio(webSocket, bytes);
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        sessions.remove(webSocket);
        webSocket.close(1000, null);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        sessions.remove(webSocket);
    }

    private static boolean isEnd(String text) {
        return text.replace(" ", "").equals("{\"end\":\"true\"}");
    }

    private void end(WebSocket webSocket) {
        Session session = sessions.remove(webSocket);
        if (session != null) {
            session.sentence(webSocket);
        }
        webSocket.close(1000, "end");
    }

    private static final class Session {
        final String from;
        final String to;
        final Buffer pending = new Buffer();
        boolean started;
        long frames;
        long soundStart = -1;
        long lastSound;
        int soundFrames;
        double energy;
        int segId;

        Session(String from, String to) {
            this.from = from == null ? "zh-CHS" : from;
            this.to = to == null ? "en" : to;
        }

        void audio(WebSocket webSocket, ByteString bytes) {
            if (!started && bytes.rangeEquals(0, ByteString.encodeUtf8("RIFF"), 0, 4)) {
                int data = bytes.indexOf(ByteString.encodeUtf8("data"));
                bytes = bytes.substring(Math.min(bytes.size(), data + 8));
            }
            started = true;
            pending.write(bytes);
            while (pending.size() >= FRAME_BYTES) {
                double sum = 0;
                for (int i = 0; i < FRAME_BYTES / 2; i++) {
                    double sample = pending.readShortLe();
                    sum += sample * sample;
                }
                if (10 * Math.log10(sum / (FRAME_BYTES / 2)) > SOUND_DB) {
                    if (soundStart < 0) {
                        soundStart = frames;
                        soundFrames = 0;
                        energy = 0;
                    }
                    lastSound = frames;
                    soundFrames++;
                    energy += sum;
                }
                frames++;
                if (soundStart >= 0 && frames - lastSound > GAP_FRAMES) {
                    sentence(webSocket);
                }
            }
        }

        /** Sends the open stretch of sound, if any, as a sentence. */
        void sentence(WebSocket webSocket) {
            long length = lastSound + 1 - soundStart;
            if (soundStart >= 0 && length >= MIN_FRAMES) {
                long millis = length * FRAME_MS;
                long db = Math.round(10 * Math.log10(energy / (soundFrames * FRAME_BYTES / 2)));
                String text = from.startsWith("zh")
                        ? String.format(Locale.ROOT, "声音%d毫秒，音量%d分贝", millis, db)
                        : String.format(Locale.ROOT, "sound %d milliseconds, volume %d decibels", millis, db);
                JsonObject result = new JsonObject();
                result.addProperty("segId", segId++);
                result.addProperty("bg", soundStart * FRAME_MS);
                result.addProperty("ed", (lastSound + 1) * FRAME_MS);
                result.addProperty("partial", false);
                // A real speech recognizer returns the words it heard; this stub's text only
                // states each stretch's length and loudness, so what it recognizes depends on the
                // audio's volume and pauses, never on what is said.
                result.addProperty("context", text);
                result.addProperty("tranContent", Glossary.translate(text, from, to));
                JsonObject message = new JsonObject();
                message.addProperty("errorCode", "0");
                message.addProperty("action", "recognition");
                message.add("result", result);
                webSocket.send(message.toString());
            }
            soundStart = -1;
        }
    }
}
