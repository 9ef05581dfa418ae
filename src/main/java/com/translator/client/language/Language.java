/*
 * Maps each offered language to the code the service expects, and offers a lookup from a code back
 * to its constant.
 */
package com.translator.client.language;

/**
 * The languages the translator screen offers (the codes of KeyboardHelper.translatorLanguageCodes). toString gives
 * the code that the service expects.
 */
public enum Language {
    ENGLISH("en"), ARABIC("ar"), BULGARIAN("bg"), CATALAN("ca"), CROATIAN("hr"), CZECH("cs"),
    DANISH("da"), DUTCH("nl"), FRENCH("fr"), FINNISH("fi"), GEORGIAN("ka"), GERMAN("de"),
    GREEK("el"), HEBREW("he"), HINDI("hi"), HUNGARIAN("hu"), INDONESIAN("id"), ITALIAN("it"),
    JAPANESE("ja"), KOREAN("ko"), LITHUANIAN("lt"), MALAY("ms"), NORWEGIAN("no"), PERSIAN("fa"),
    POLISH("pl"), PORTUGUESE("pt"), ROMANIAN("ro"), RUSSIAN("ru"), SERBIAN("sr"), SPANISH("es"),
    SLOVAK("sk"), SWEDISH("sv"), TAGALOG("tl"), THAI("th"), TURKISH("tr"), UKRAINIAN("uk"),
    URDU("ur"), VIETNAMESE("vi"), BELARUSIAN("be"), ESTONIAN("et"), ICELANDIC("is"), LATVIAN("lv");

    /**
     * The code sent to the service. toString returns it, so a constant can be concatenated
     * straight into a request.
     */
    private final String code;

    Language(String code) {
        this.code = code;
    }

    /**
     * The language with this code, or null when there is none.
     */
    public static Language fromCode(String code) {
        // A linear scan with case-sensitive equals: fromCode("fr") gives FRENCH, while
        // fromCode("FR") and fromCode(null) give null.
        for (Language language : values()) {
            if (language.code.equals(code)) {
                return language;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return code;
    }
}
