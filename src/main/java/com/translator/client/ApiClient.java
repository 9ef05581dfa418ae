/*
 * Gives translation subclasses a shared static key, a guard that refuses to run without one, and
 * one GET helper. The helper reads the whole reply, turns a status other than 200 into an
 * exception carrying the reply, and pulls a single field out of the JSON. It blocks until the
 * reply has been read.
 */
package com.translator.client;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the translation client: holds the API key and reads one field of the service's JSON
 * reply.
 */
public abstract class ApiClient {
    /**
     * Static, so one key serves every subclass and every call.
     */
    protected static String apiKey;

    public static void setKey(String key) {
        apiKey = key;
    }

    /**
     * Throws when no key has been set, before any request is sent.
     */
    protected static void ensureReady() throws Exception {
        if (apiKey == null || apiKey.length() == 0) {
            throw new RuntimeException("INVALID_API_KEY");
        }
    }

    /**
     * Sends a GET and returns the named field of the JSON reply. An array field (the service's
     * "text") gives its strings joined; a reply other than 200 throws with the service's message.
     */
    protected static String requestField(URL url, String field) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        try {
            int code = conn.getResponseCode();
            // A reply other than 200 is read from the error stream so its message can go into the
            // exception. That stream can be null, which leaves the body empty.
            InputStream in = code == 200 ? conn.getInputStream() : conn.getErrorStream();
            StringBuilder body = new StringBuilder();
            if (in != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line).append('\n');
                }
                reader.close();
            }
            if (code != 200) {
                // Every line was appended with a newline, so the body is trimmed before it goes
                // into the message.
                throw new Exception("HTTP " + code + ": " + body.toString().trim());
            }
            // JSONObject.get throws when the field is missing from the reply.
            Object value = new JSONObject(body.toString()).get(field);
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                StringBuilder joined = new StringBuilder();
                // The strings are joined with no separator: ["Hello", " world"] gives "Hello
                // world".
                for (int i = 0; i < array.length(); i++) {
                    joined.append(array.getString(i));
                }
                return joined.toString();
            }
            return value.toString();
        } finally {
            // Runs on every exit, whether the method returns or throws.
            conn.disconnect();
        }
    }
}
