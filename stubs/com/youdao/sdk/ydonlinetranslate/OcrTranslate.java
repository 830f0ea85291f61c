// Stand-in for the Youdao OCR translation SDK's OcrTranslate (not served): on a background thread it
// "reads" the image as horizontal bands of one colour (each a region whose text is its colour's
// English name), translates each region's text with backend.Glossary, and answers the regions'
// JSON and the rendered image: a PNG copy with each region's translation drawn over its band in
// plain text. An empty or undecodable image is an error.
package com.youdao.sdk.ydonlinetranslate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
            Bitmap rendered = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            String json = regions(bitmap, new Canvas(rendered));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            rendered.compress(Bitmap.CompressFormat.PNG, 100, png);
            String render = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
            listener.onResult(new OCRTranslateResult(json, render), requestId, base64);
        }, "ocr-translate").start();
    }

    /**
     * {"resRegions": [{"context", "tranContent"}]}: one region per run of rows of one colour; each
     * region's translation is drawn on the canvas over its rows.
     */
    private String regions(Bitmap bitmap, Canvas canvas) {
        int h = bitmap.getHeight();
        int step = Math.max(1, h / 64);
        String from = parameters.from == null ? "auto" : parameters.from.code;
        String to = parameters.to == null ? "zh-CHS" : parameters.to.code;
        JSONArray regions = new JSONArray();
        int color = rowColor(bitmap, 0);
        int top = 0;
        try {
            for (int y = step; ; y += step) {
                int next = y < h ? rowColor(bitmap, y) : -1;
                if (color != next) {
                    String translation = Glossary.translate(NAMES[color], from, to);
                    regions.put(new JSONObject().put("context", NAMES[color]).put("tranContent", translation));
                    draw(canvas, translation, top, Math.min(y, h), COLORS[color]);
                    color = next;
                    top = y;
                }
                if (next == -1) {
                    return new JSONObject().put("resRegions", regions).toString();
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text centred on the rows from top to bottom, black on a light band, white on a dark one. */
    private static void draw(Canvas canvas, String text, int top, int bottom, int band) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.luminance(band) > 0.5f ? Color.BLACK : Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(0.8f * Math.min(bottom - top, canvas.getWidth() / Math.max(1, text.length())));
        float baseline = (top + bottom - paint.ascent() - paint.descent()) / 2;
        canvas.drawText(text, canvas.getWidth() / 2f, baseline, paint);
    }

    /** The index of the basic colour nearest to the row's average. */
    private static int rowColor(Bitmap bitmap, int y) {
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
        return best;
    }
}
