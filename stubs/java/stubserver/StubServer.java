/*
 * The local stand-in server for every remote address the app names (the GIF list, quotes, jokes,
 * dictionaries and the translator), which are not reachable here. Each address is a setting (a
 * system property, default as the code wrote it); tests and the start command point them here.
 *
 * GET /<path>                  the file stubs/data/<path>, as it is (404 when there is none)
 * GET /translate?key&lang&text the translator's JSON reply, {"code":200,"lang":"en-hi","text":[..]},
 *                              made word by word from stubs/data/translate/<from>-<to>.tsv
 *                              (or the reverse list read backwards); unknown words stay as they are.
 *
 * Run alone: java -cp target/classes stubserver.StubServer [port] [data folder]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer implements HttpHandler {
    private static final Pattern TOKEN = Pattern.compile("\\p{L}[\\p{L}\\p{M}']*|[^\\p{L}]+");

    private final File root;
    private final HttpServer server;

    public StubServer(int port, File root) throws IOException {
        this.root = root.getCanonicalFile();
        // Binds to the loopback address only, so unlike the remote hosts it stands in for, only
        // this machine can reach it; port 0 lets the system pick a free port, which url() then
        // reports.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The base address of this server, e.g. http://127.0.0.1:8080/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Points every remote-address setting of the app at this server. */
    public void pointSettingsHere() {
        System.setProperty("myphotokeyboard.gif_url", url() + "gif/");
        System.setProperty("myphotokeyboard.quotes_url", url() + "quotes/");
        System.setProperty("myphotokeyboard.jokes_url", url() + "jokes/");
        System.setProperty("myphotokeyboard.dictionary_url", url() + "dictionaries/");
        System.setProperty("myphotokeyboard.dictionary_mirror_url", url() + "dictionaries/");
        System.setProperty("myphotokeyboard.translate_url", url() + "translate");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/translate")) {
                translate(exchange);
                return;
            }
            File file = new File(root, URLDecoder.decode(path, "UTF-8")).getCanonicalFile();
            if (!file.getPath().startsWith(root.getPath()) || !file.isFile()) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, type(file.getName()), Files.readAllBytes(file.toPath()));
        } finally {
            exchange.close();
        }
    }

    private void translate(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String lang = query.get("lang"), text = query.get("text");
        // A missing or empty key is the only case that gets the 401 reply; any other key value is
        // accepted.
        if (query.get("key") == null || query.get("key").isEmpty()) {
            sendJson(exchange, 401, "{\"code\":401,\"message\":\"API key is invalid\"}");
            return;
        }
        if (lang == null || text == null || !lang.matches("[a-z]+-[a-z]+")) {
            sendJson(exchange, 400, "{\"code\":400,\"message\":\"Invalid parameter\"}");
            return;
        }
        Map<String, String> words = wordList(lang);
        StringBuilder out = new StringBuilder();
        Matcher m = TOKEN.matcher(text);
        while (m.find()) {
            String token = m.group();
            // Lookup lowercases the token, but a found word is emitted exactly as the list spells
            // it, so "Hello" and "hello" both become the list's form, while unknown tokens keep
            // their own casing.
            String known = words.get(token.toLowerCase());
            out.append(known != null ? known : token);
        }
        sendJson(exchange, 200, "{\"code\":200,\"lang\":\"" + lang + "\",\"text\":[\"" + escape(out.toString()) + "\"]}");
    }

    /** from-to pairs from <from>-<to>.tsv, or from <to>-<from>.tsv read backwards. */
    private Map<String, String> wordList(String lang) throws IOException {
        Map<String, String> words = new HashMap<String, String>();
        String[] pair = lang.split("-");
        File forward = new File(root, "translate/" + pair[0] + "-" + pair[1] + ".tsv");
        File backward = new File(root, "translate/" + pair[1] + "-" + pair[0] + ".tsv");
        boolean reverse = !forward.isFile();
        File file = reverse ? backward : forward;
        if (!file.isFile()) {
            return words;
        }
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            String[] cols = line.split("\t");
            if (cols.length == 2) {
                words.put((reverse ? cols[1] : cols[0]).toLowerCase(), reverse ? cols[0] : cols[1]);
            }
        }
        return words;
    }

    private static String escape(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    private static String type(String name) {
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".txt")) return "text/plain; charset=utf-8";
        if (name.endsWith(".gif")) return "image/gif";
        if (name.endsWith(".webp")) return "image/webp";
        if (name.endsWith(".png")) return "image/png";
        return "application/octet-stream";
    }

    private static void sendJson(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File root = new File(args.length > 1 ? args[1] : "stubs/data");
        StubServer s = new StubServer(port, root);
        System.out.println("stand-in server on " + s.url() + " serving " + root);
    }
}
