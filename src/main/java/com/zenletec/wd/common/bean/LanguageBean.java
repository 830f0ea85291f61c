/*
 * An immutable pairing of a picked Language with the side it was picked for, so a single object
 * can carry either side's choice and the receiver uses type to know which side to update.
 */
package com.zenletec.wd.common.bean;

import language.Language;

/**
 * A language picked in the language dialog; type 1 is the source side, 2 the target side.
 */
public final class LanguageBean {
    private final int type;
    private final Language language;

    public LanguageBean(int type, Language language) {
        this.type = type;
        this.language = language;
    }

    public int getType() {
        return type;
    }

    public Language getLanguage() {
        return language;
    }
}
