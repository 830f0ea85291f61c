// Stand-in for the Youdao translate SDK's request settings (com.youdao.sdk.ydtranslate.TranslateParameters).
package com.youdao.sdk.ydtranslate;

import language.Language;

public final class TranslateParameters {
    private final Language from;
    private final Language to;

    private TranslateParameters(Language from, Language to) {
        this.from = from;
        this.to = to;
    }

    public Language getFrom() {
        return from;
    }

    public Language getTo() {
        return to;
    }

    public static final class Builder {
        private Language from = Language.CHINESE;
        private Language to = Language.ENGLISH;

        /** The caller's tag for the Youdao console; the stand-in keeps no statistics. */
        public Builder source(String source) {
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

        public TranslateParameters build() {
            return new TranslateParameters(from, to);
        }
    }
}
