// Stand-in for the Youdao translate SDK's result class (com.youdao.sdk.ydtranslate.Translate):
// the query, its translations and the URL of the translation's speech.
package com.youdao.sdk.ydtranslate;

import java.util.List;

public class Translate {
    private String query;
    private List<String> translations;
    private String resultSpeakUrl;

    public Translate(String query, List<String> translations, String resultSpeakUrl) {
        this.query = query;
        this.translations = translations;
        this.resultSpeakUrl = resultSpeakUrl;
    }

    public List<String> getTranslations() {
        return translations;
    }

    public String getResultSpeakUrl() {
        return resultSpeakUrl;
    }
}
