// Stand-in for the Youdao OCR SDK's OcrTranslateParameters (not served): the timeout and languages of a lookup.
package com.youdao.sdk.ydonlinetranslate;

import language.Language;

public final class OcrTranslateParameters {
    final int timeout;
    final Language from;
    final Language to;

    private OcrTranslateParameters(Builder builder) {
        timeout = builder.timeout;
        from = builder.from;
        to = builder.to;
    }

    public static final class Builder {
        private int timeout;
        private Language from;
        private Language to;

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder from(Language from) {
            this.from = from;
            return this;
        }

        public Builder to(Language to) {
            this.to = to;
            return this;
        }

        public OcrTranslateParameters build() {
            return new OcrTranslateParameters(this);
        }
    }
}
