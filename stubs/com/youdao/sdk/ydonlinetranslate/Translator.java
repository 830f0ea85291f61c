// Stand-in for the Youdao online translator (com.youdao.sdk.ydonlinetranslate.Translator): answers on
// a background thread, as the service does, with backend.Glossary's word-by-word translation and a
// speech URL the stand-in backend serves.
package com.youdao.sdk.ydonlinetranslate;

import backend.Glossary;
import backend.StandInBackend;

import com.youdao.sdk.ydtranslate.Translate;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;
import com.youdao.sdk.ydtranslate.TranslateListener;
import com.youdao.sdk.ydtranslate.TranslateParameters;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;

public final class Translator {
    private final TranslateParameters parameters;

    private Translator(TranslateParameters parameters) {
        this.parameters = parameters;
    }

    public static Translator getInstance(TranslateParameters parameters) {
        return new Translator(parameters);
    }

    /** An empty input is an error (INPUT_PARAM_ILLEGAL). */
    public void lookup(final String input, final String requestId, final TranslateListener listener) {
        new Thread(() -> {
            if (input == null || input.trim().isEmpty()) {
                listener.onError(TranslateErrorCode.INPUT_PARAM_ILLEGAL, requestId);
                return;
            }
            String to = parameters.getTo().code;
            String result = Glossary.translate(input, parameters.getFrom().code, to);
            try {
                String speakUrl = StandInBackend.URL + "speech?text=" + URLEncoder.encode(result, "UTF-8") + "&lang=" + to;
                listener.onResult(new Translate(input, Collections.singletonList(result), speakUrl), input, requestId);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }, "youdao-translate").start();
    }
}
