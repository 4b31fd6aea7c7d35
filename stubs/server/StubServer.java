// Stand-in for the app's servers, which can't be reached from here: the config platform behind
// ConfigRepository, the host of the effect files that the config names, and the purchase-receipt
// API behind XiApi. It serves on 127.0.0.1 only, under the base url() = "http://127.0.0.1:<port>/api/";
// the app is pointed at it with the system property magi.baseUrl = url().
//
//   GET  <base>conf?<params>&accesskey=<key>[&debug=1]
//        <key> must be ParamSigner's signature of the other params (debug aside), in the order they
//        came: md5(HmacSHA256(key = md5("YOUR_RAW_KEY"), data = their JSON)), lower-case hex; else
//        403. Answers <data>/config.json with only the top-level sections named in the comma list
//        "category". The config names its files under the app's default base
//        "https://service.example/api/", which is answered as url(), so they are fetched from here.
//   GET  <base>files/<name>   the file <data>/files/<name>, else 404.
//   POST <base>iap            stores the request body (the purchase receipt); receipts() lists them.
//
// Tests: new StubServer(dataDir).start(0), then System.setProperty("magi.baseUrl", server.url()),
// receipts(), stop(). Standalone: java -cp android-libs/target/classes magi.stub.StubServer [port] [dataDir]
// (port 0 = any free one; dataDir defaults to stubs/server/data).
package magi.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {
    private static final String APP_BASE = "https://service.example/api/";
    private static final String RAW_KEY = "YOUR_RAW_KEY";

    private final File dataDir;
    private final List<String> receipts = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    public StubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/api/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public List<String> receipts() {
        synchronized (receipts) {
            return new ArrayList<>(receipts);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/api/".length());
            String method = exchange.getRequestMethod();
            if (method.equals("GET") && path.equals("conf")) {
                conf(exchange);
            } else if (method.equals("GET") && path.startsWith("files/") && !path.contains("..")) {
                File file = new File(new File(dataDir, "files"), path.substring("files/".length()));
                if (file.isFile()) {
                    send(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, new byte[0]);
                }
            } else if (method.equals("POST") && path.equals("iap")) {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                synchronized (receipts) {
                    receipts.add(body);
                }
                send(exchange, 200, "{}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, new byte[0]);
            }
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void conf(HttpExchange exchange) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String accessKey = params.remove("accesskey");
        params.remove("debug");
        if (accessKey == null || !accessKey.equals(sign(params))) {
            send(exchange, 403, "wrong accesskey".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String config = new String(Files.readAllBytes(new File(dataDir, "config.json").toPath()), StandardCharsets.UTF_8)
                .replace(APP_BASE, url());
        Map<String, String> sections = sections(config);
        StringBuilder out = new StringBuilder("{");
        String category = params.get("category");
        for (String name : category == null ? new String[0] : category.split(",")) {
            if (sections.containsKey(name)) {
                if (out.length() > 1) out.append(',');
                quote(out, name);
                out.append(':').append(sections.get(name));
            }
        }
        send(exchange, 200, out.append('}').toString().getBytes(StandardCharsets.UTF_8));
    }

    // The access key as ParamSigner makes it from the params' JSON (as Gson writes it)
    private static String sign(Map<String, String> params) throws Exception {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (json.length() > 1) json.append(',');
            quote(json, entry.getKey());
            json.append(':');
            quote(json, entry.getValue());
        }
        String key = hex(MessageDigest.getInstance("MD5").digest(RAW_KEY.getBytes(StandardCharsets.UTF_8)));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String signature = hex(mac.doFinal(json.append('}').toString().getBytes(StandardCharsets.UTF_8)));
        return hex(MessageDigest.getInstance("MD5").digest(signature.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) out.append(String.format("%02x", b));
        return out.toString();
    }

    // A JSON string as Gson writes it by default (HTML characters escaped)
    private static void quote(StringBuilder out, String s) {
        out.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20 || "<>&='\u2028\u2029".indexOf(c) >= 0) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        out.append('"');
    }

    // The top-level members of a JSON object: name -> the member's JSON text
    private static Map<String, String> sections(String json) {
        Map<String, String> sections = new LinkedHashMap<>();
        int i = json.indexOf('{') + 1;
        while (true) {
            int nameStart = json.indexOf('"', i);
            if (nameStart < 0) break;
            int nameEnd = endOfString(json, nameStart);
            int start = json.indexOf(':', nameEnd) + 1;
            int depth = 0;
            int j = start;
            for (; j < json.length(); j++) {
                char c = json.charAt(j);
                if (c == '"') {
                    j = endOfString(json, j) - 1;
                } else if (c == '{' || c == '[') {
                    depth++;
                } else if (c == '}' || c == ']') {
                    if (depth-- == 0) break;
                } else if (c == ',' && depth == 0) {
                    break;
                }
            }
            sections.put(json.substring(nameStart + 1, nameEnd - 1), json.substring(start, j).trim());
            i = j + 1;
        }
        return sections;
    }

    // The index just past the string that starts with the quote at index start
    private static int endOfString(String s, int start) {
        int k = start + 1;
        while (s.charAt(k) != '"') k += s.charAt(k) == '\\' ? 2 : 1;
        return k + 1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(new File(args.length > 1 ? args[1] : "stubs/server/data"))
                .start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("magi.baseUrl=" + server.url());
    }
}
