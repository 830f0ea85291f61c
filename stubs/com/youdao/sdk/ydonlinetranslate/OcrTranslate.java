// Stand-in for the Youdao OCR translation SDK's OcrTranslate (not served): on a background thread it
// "reads" the image as horizontal bands of one colour (each a region whose text is its colour's
// English name), translates each region's text with backend.Glossary, and answers the regions'
// JSON and the image re-encoded as PNG. An empty or undecodable image is an error.
package com.youdao.sdk.ydonlinetranslate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import backend.Glossary;

import com.youdao.sdk.ydtranslate.TranslateErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

public final class OcrTranslate {
    private static final String[] NAMES = {"black", "white", "gray", "red", "green", "blue", "yellow"};
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.GRAY, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    private final OcrTranslateParameters parameters;

    private OcrTranslate(OcrTranslateParameters parameters) {
        this.parameters = parameters;
    }

    public static OcrTranslate getInstance(OcrTranslateParameters parameters) {
        return new OcrTranslate(parameters);
    }

    public void lookup(String base64, String requestId, OcrTranslateListener listener) {
        new Thread(() -> {
            byte[] bytes = base64 == null ? new byte[0] : Base64.decode(base64, Base64.DEFAULT);
            Bitmap bitmap = bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                listener.onError(TranslateErrorCode.INPUT_PARAM_ILLEGAL, "empty image");
                return;
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            String render = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
            listener.onResult(new OCRTranslateResult(regions(bitmap), render), requestId, base64);
        }, "ocr-translate").start();
    }

    /** {"resRegions": [{"context", "tranContent"}]}: one region per run of rows of one colour. */
    private String regions(Bitmap bitmap) {
        int h = bitmap.getHeight();
        int step = Math.max(1, h / 64);
        String from = parameters.from == null ? "auto" : parameters.from.code;
        String to = parameters.to == null ? "zh-CHS" : parameters.to.code;
        JSONArray regions = new JSONArray();
        String name = rowColor(bitmap, 0);
        try {
            for (int y = step; ; y += step) {
                String next = y < h ? rowColor(bitmap, y) : null;
                if (!name.equals(next)) {
                    regions.put(new JSONObject().put("context", name).put("tranContent", Glossary.translate(name, from, to)));
                    name = next;
                }
                if (next == null) {
                    return new JSONObject().put("resRegions", regions).toString();
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The basic colour nearest to the row's average. */
    private static String rowColor(Bitmap bitmap, int y) {
        int w = bitmap.getWidth();
        int step = Math.max(1, w / 64);
        long r = 0, g = 0, b = 0, n = 0;
        for (int x = 0; x < w; x += step, n++) {
            int c = bitmap.getPixel(x, y);
            r += Color.red(c);
            g += Color.green(c);
            b += Color.blue(c);
        }
        int best = 0;
        long bestDistance = Long.MAX_VALUE;
        for (int i = 0; i < COLORS.length; i++) {
            long dr = r / n - Color.red(COLORS[i]), dg = g / n - Color.green(COLORS[i]), db = b / n - Color.blue(COLORS[i]);
            long distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return NAMES[best];
    }
}
