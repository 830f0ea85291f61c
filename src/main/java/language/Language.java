/*
 * A fixed set of translation languages, each a code sent for translation plus a display name; the
 * private constructor means the constants below are the only instances.
 */
package language;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A translation language: its Youdao code and its name on screen.
 */
public final class Language implements Serializable {
    /**
     * The same instances appear in languages, so an == check against CHINESE or ENGLISH matches
     * entries taken from the list.
     */
    public static final Language CHINESE = new Language("zh-CHS", "中文");
    public static final Language ENGLISH = new Language("en", "英文");

    /**
     * The first entry is automatic detection, which can only be a source language.
     */
    public static final List<Language> languages = Collections.unmodifiableList(Arrays.asList(
            new Language("auto", "自动检测"), CHINESE, ENGLISH, new Language("ja", "日文"),
            new Language("ko", "韩文"), new Language("fr", "法文"), new Language("de", "德文"),
            new Language("ru", "俄文"), new Language("es", "西班牙文")));

    /**
     * Public so callers read it directly; it never changes after construction.
     */
    public final String code;
    private final String name;

    private Language(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
