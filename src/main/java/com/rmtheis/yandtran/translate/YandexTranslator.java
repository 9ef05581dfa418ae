/*
 * Translates text through ApiClient.requestField. validateLength checks the size and calls
 * ensureReady before any URL is built. translate then puts apiKey, the language pair written as
 * from-to, and the encoded text into the query string, and returns the trimmed text field. The
 * base address comes from the system property myphotokeyboard.translate_url when it is set.
 */
package com.rmtheis.yandtran.translate;

import com.translator.client.ApiClient;
import com.translator.client.language.Language;

import java.net.URL;
import java.net.URLEncoder;

public final class YandexTranslator extends ApiClient {

    public static String translate(final String text, final Language from, final Language to) throws Exception {
        validateLength(text);
        final URL url = new URL(new StringBuilder()
                .append(System.getProperty("myphotokeyboard.translate_url", "https://translate.yandex.net/api/v1.5/tr.json/translate"))
                .append("?key=")
                .append(URLEncoder.encode(apiKey, "UTF-8"))
                .append("&lang=")
                .append(URLEncoder.encode(from.toString(), "UTF-8"))
                .append(URLEncoder.encode("-", "UTF-8"))
                .append(URLEncoder.encode(to.toString(), "UTF-8"))
                .append("&text=")
                .append(URLEncoder.encode(text, "UTF-8"))
                .toString());
        final String translation = ApiClient.requestField(url, "text");
        return translation.trim();
    }

    private static void validateLength(String text) throws Exception {
        // The limit counts UTF-8 bytes, not characters: 6000 Cyrillic letters at two bytes each
        // make 12000 bytes and are rejected.
        if (text.getBytes("UTF-8").length > 10240) {
            throw new RuntimeException("TEXT_TOO_LARGE");
        }
        ensureReady();
    }

}
