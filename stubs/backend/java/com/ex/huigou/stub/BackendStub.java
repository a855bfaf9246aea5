// Stand-in for the app's server api.shop-service.example: HTTPS on 127.0.0.1:443 (API, OAuth pages, goods pages,
// pictures, test access) and plain HTTP on 127.0.0.1:80 (pictures, which the app loads over "http:").
package com.ex.huigou.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendStub {
    static final String SEED = "stubs/backend/seed.json";
    static final String KEYSTORE = "stubs/backend/tls/server.p12";
    static final char[] PASSWORD = "changeit".toCharArray();
    // 请求记录和"发出"的短信验证码
    static final String LOG = "target/backend.log";

    private static boolean started;

    private final StubApi api;
    // 测试用：某个接口下一次的回答（HTTP 状态和正文），答过即删
    private final Map<String, String[]> nextAnswers = new java.util.concurrent.ConcurrentHashMap<>();

    private BackendStub(StubApi api) {
        this.api = api;
    }

    /**
     * Starts the stub once, in a JVM of its own (Robolectric swaps security providers and the clock inside the
     * tests' JVM), logging to target/backend.log. Does nothing when port 443 already answers. It ends when the
     * starting JVM ends.
     */
    public static synchronized void start() {
        if (started || answers(443)) {
            started = true;
            return;
        }
        try {
            String java = System.getProperty("java.home") + "/bin/java";
            File log = new File(LOG);
            log.getParentFile().mkdirs();
            new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), BackendStub.class.getName())
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.appendTo(log))
                    .start();
            for (int i = 0; i < 200 && !answers(443); i++) {
                Thread.sleep(100);
            }
        } catch (Exception e) {
            throw new IllegalStateException("backend stub could not start", e);
        }
        if (!answers(443)) {
            throw new IllegalStateException("backend stub could not start");
        }
        started = true;
    }

    /** Serves until standard input closes, i.e. until the JVM that started it ends. */
    public static void main(String[] args) throws Exception {
        serve();
        while (System.in.read() != -1) {
            // 读到 EOF 为止
        }
        System.exit(0);
    }

    private static void serve() throws Exception {
        final HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        JsonObject seed;
        try (Reader in = new InputStreamReader(new FileInputStream(SEED), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        final BackendStub stub = new BackendStub(new StubApi(seed));
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                stub.handle(ex, true);
            }
        });
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                stub.handle(ex, false);
            }
        });
        ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            }
        });
        https.setExecutor(pool);
        http.setExecutor(pool);
        https.start();
        http.start();
        System.out.println("[backend] listening on https://127.0.0.1:443 and http://127.0.0.1:80");
    }

    private static boolean answers(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    private void handle(HttpExchange ex, boolean secure) throws IOException {
        String method = ex.getRequestMethod();
        // 两个地址以 "/" 开头，拼出来是 /api//v3/...：合并重复的斜杠
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        // 先记下请求再作答：测试读到回答时，这一行已在日志里
        System.out.println("[backend] " + method + " " + path + " asked");
        int status;
        String[] next = path.startsWith("/api/") && secure ? nextAnswers.remove(path.substring(5)) : null;
        try {
            if (path.startsWith("/img/") || path.startsWith("/qr/")) {
                status = send(ex, 200, "image/png", png(path));
            } else if (!secure) {
                status = send(ex, 404, "text/plain; charset=utf-8", bytes("not found"));
            } else if (next != null) {
                readAll(ex.getRequestBody());
                status = send(ex, Integer.parseInt(next[0]), "application/json; charset=utf-8", bytes(next[1]));
            } else if (path.startsWith("/api/")) {
                JsonObject answer = apiCall(ex, path.substring(5));
                send(ex, 200, "application/json; charset=utf-8", bytes(answer.toString()));
                status = answer.get("code").getAsInt();
            } else if (path.equals("/oauth/authorize")) {
                status = authorizePage(ex, query);
            } else if (path.equals("/oauth/confirm")) {
                status = confirm(ex, query);
            } else if (path.equals("/oauth/callback")) {
                status = html(ex, 200, "授权完成", "<p>授权完成</p>");
            } else if (path.startsWith("/item/") && path.endsWith(".html")) {
                status = itemPage(ex, path.substring(6, path.length() - 5));
            } else if (path.equals("/stub/next")) {
                nextAnswers.put(value(query, "api"), new String[]{value(query, "status"), value(query, "body")});
                status = send(ex, 200, "text/plain; charset=utf-8", bytes("ok"));
            } else if (path.equals("/stub/sms")) {
                String code = api.lastSms(value(query, "mobile"));
                status = code == null
                        ? send(ex, 404, "text/plain; charset=utf-8", bytes("no sms"))
                        : send(ex, 200, "text/plain; charset=utf-8", bytes(code));
            } else {
                status = send(ex, 404, "text/plain; charset=utf-8", bytes("not found"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = send(ex, 500, "text/plain; charset=utf-8", bytes("error"));
        }
        System.out.println("[backend] answered " + status + " (" + method + " " + path + ")");
    }

    private JsonObject apiCall(HttpExchange ex, String name) throws IOException {
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        JsonObject params;
        try {
            JsonElement e = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            params = e.getAsJsonObject();
        } catch (RuntimeException e) {
            JsonObject r = new JsonObject();
            r.addProperty("code", 400);
            r.addProperty("message", "请求格式错误");
            return r;
        }
        return api.call(name, params, ex.getRequestHeaders().getFirst("Authorization"));
    }

    /** 授权页：填淘宝账号，提交到 /oauth/confirm */
    private int authorizePage(HttpExchange ex, Map<String, String> q) throws IOException {
        String redirect = value(q, "redirect_uri");
        if (!"code".equals(value(q, "response_type")) || !"huigou".equals(value(q, "client_id")) || redirect.isEmpty()) {
            return html(ex, 400, "授权失败", "<p>授权参数错误</p>");
        }
        return html(ex, 200, "淘宝授权",
                "<form action=\"/oauth/confirm\" method=\"get\">"
                        + "<p>淘宝账号 <input type=\"text\" name=\"account\"></p>"
                        + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + escape(redirect) + "\">"
                        + "<button type=\"submit\">授权</button></form>");
    }

    /** 确认授权：为账号发一次性授权码，302 回 redirect_uri?code=... */
    private int confirm(HttpExchange ex, Map<String, String> q) throws IOException {
        String account = value(q, "account").trim();
        String redirect = value(q, "redirect_uri");
        if (account.isEmpty() || redirect.isEmpty()) {
            return html(ex, 400, "授权失败", "<p>请输入淘宝账号</p>");
        }
        String code = api.newOauthCode(account);
        String location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + URLEncoder.encode(code, "UTF-8");
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(302, -1);
        ex.close();
        return 302;
    }

    private int itemPage(HttpExchange ex, String id) throws IOException {
        JsonObject g = api.goodsForPage(id);
        if (g == null) return html(ex, 404, "商品不存在", "<p>商品不存在</p>");
        String price = StubApi.s(g, "coupon_final_price");
        return html(ex, 200, StubApi.s(g, "goods_title"), "<h1>" + escape(StubApi.s(g, "goods_title")) + "</h1>"
                + "<p>" + escape(StubApi.s(g, "shop_title")) + "</p><p>￥" + escape(price) + "</p>");
    }

    private static int html(HttpExchange ex, int status, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body>" + body + "</body></html>";
        return send(ex, status, "text/html; charset=utf-8", bytes(page));
    }

    /** 纯色小图，颜色由路径算出 */
    static byte[] png(String name) throws IOException {
        int rgb = name.hashCode() & 0xffffff;
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static int send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
        return status;
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }

    private static String value(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) out.write(b, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
