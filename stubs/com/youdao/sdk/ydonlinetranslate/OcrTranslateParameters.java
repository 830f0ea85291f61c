// Stand-in for the Youdao OCR SDK's OcrTranslateParameters (not served): the languages of a lookup.
package com.youdao.sdk.ydonlinetranslate;

import language.Language;

public final class OcrTranslateParameters {
    final Language from;
    final Language to;

    private OcrTranslateParameters(Builder builder) {
        from = builder.from;
        to = builder.to;
    }

    public static final class Builder {
        private Language from;
        private Language to;

        /** The stand-in keeps no timeout: a lookup runs to its end. */
        public Builder timeout(int timeout) {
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
