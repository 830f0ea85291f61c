// Stand-in for the Youdao OCR SDK's OcrTranslateListener (not served): the lookup's two outcomes.
package com.youdao.sdk.ydonlinetranslate;

import com.youdao.sdk.ydtranslate.TranslateErrorCode;

public interface OcrTranslateListener {
    void onError(TranslateErrorCode error, String exception);

    void onResult(OCRTranslateResult result, String requestId, String request);
}
