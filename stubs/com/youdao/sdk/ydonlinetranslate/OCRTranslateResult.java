// Stand-in for the Youdao OCR SDK's OCRTranslateResult (not served): the regions' JSON and the rendered image (Base64).
package com.youdao.sdk.ydonlinetranslate;

public final class OCRTranslateResult {
    private final String json;
    private final String renderImage;

    OCRTranslateResult(String json, String renderImage) {
        this.json = json;
        this.renderImage = renderImage;
    }

    public String getJson() {
        return json;
    }

    public String getRenderImage() {
        return renderImage;
    }
}
