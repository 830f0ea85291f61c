// Stand-in for SVGAPlayer's SVGAParser (com.opensource.svgaplayer, not served). It reads a movie
// from a URL ("scheme://..."), a file path or an asset name, on a worker thread, and reads the
// movie's view box in both formats: 1.x (a zip with movie.spec JSON or movie.binary) and 2.x
// (zlib-deflated protobuf MovieEntity). Sprites and images are skipped. The result (or an error for
// missing, empty or unreadable input) is handed back on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void parse(final String name, final ParseCompletion callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SVGAVideoEntity entity = null;
                try (InputStream in = open(name)) {
                    entity = decode(read(in));
                } catch (Exception e) {
                    Log.e("SVGAParser", "cannot parse " + name, e);
                }
                final SVGAVideoEntity result = entity;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onComplete(result);
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        }).start();
    }

    private InputStream open(String name) throws IOException {
        // This String overload also takes URLs and file paths; the library's parse(String) reads
        // an asset and takes URLs as java.net.URL.
        if (name.contains("://")) {
            return new URL(name).openStream();
        }
        File file = new File(name);
        return file.isFile() ? new FileInputStream(file) : context.getAssets().open(name);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        if (out.size() == 0) {
            throw new IOException("empty input");
        }
        return out.toByteArray();
    }

    private static SVGAVideoEntity decode(byte[] bytes) throws Exception {
        if (bytes.length < 4 || bytes[0] != 'P' || bytes[1] != 'K') {
            return decodeMovie(read(new InflaterInputStream(new ByteArrayInputStream(bytes))));
        }
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes));
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            if (entry.getName().equals("movie.binary")) {
                return decodeMovie(read(zip));
            }
            if (entry.getName().equals("movie.spec")) {
                JSONObject movie = new JSONObject(new String(read(zip), "UTF-8")).getJSONObject("movie");
                JSONObject box = movie.getJSONObject("viewBox");
                return new SVGAVideoEntity((float) box.getDouble("width"), (float) box.getDouble("height"));
            }
        }
        throw new IOException("no movie.spec or movie.binary in the archive");
    }

    /** MovieEntity field 2 is MovieParams: 1 viewBoxWidth, 2 viewBoxHeight (float). */
    private static SVGAVideoEntity decodeMovie(byte[] bytes) throws IOException {
        Object params = fields(ByteBuffer.wrap(bytes)).get(2);
        if (!(params instanceof ByteBuffer)) {
            throw new IOException("no movie params");
        }
        Map<Integer, Object> p = fields((ByteBuffer) params);
        return new SVGAVideoEntity(toFloat(p.get(1)), toFloat(p.get(2)));
    }

    /** One protobuf message: varints as Long, fixed64 as Long, fixed32 as Integer, the rest as ByteBuffer. */
    private static Map<Integer, Object> fields(ByteBuffer in) throws IOException {
        in.order(ByteOrder.LITTLE_ENDIAN);
        Map<Integer, Object> fields = new HashMap<>();
        while (in.hasRemaining()) {
            long key = varint(in);
            Object value;
            switch ((int) key & 7) {
                case 0: value = varint(in); break;
                case 1: value = in.getLong(); break;
                case 2:
                    int length = (int) varint(in);
                    ByteBuffer slice = in.slice();
                    slice.limit(length);
                    in.position(in.position() + length);
                    value = slice;
                    break;
                case 5: value = in.getInt(); break;
                default: throw new IOException("bad protobuf wire type " + (key & 7));
            }
            fields.put((int) (key >>> 3), value);
        }
        return fields;
    }

    private static long varint(ByteBuffer in) throws IOException {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = in.get();
            value |= (long) (b & 0x7f) << shift;
            if (b >= 0) {
                return value;
            }
        }
        throw new IOException("bad varint");
    }

    private static float toFloat(Object fixed32) {
        return fixed32 instanceof Integer ? Float.intBitsToFloat((Integer) fixed32) : 0f;
    }
}
