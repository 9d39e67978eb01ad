/*
 * Backend stand-in: a small working replacement of the app's server, written from the app's
 * callers. A JDK HTTP server on 127.0.0.1 answers POST /rest/<method> for the methods of
 * net/API.java, reading form fields (url-encoded or multipart, where a file part is kept as a
 * stored name) and answering {"code":1,"msg":"...","data":[...]} (code 0: refused, msg shown;
 * -1: login expired). State is in memory (Store), each method is an entry of the table in Methods.
 *
 * Start on its own: java -cp ... cn.melvirio.tieniu.backend.Backend [port]   (default 8080)
 * From tests: int port = Backend.start(0); System.setProperty("tieniu.api", "http://127.0.0.1:" + port);
 */
package cn.melvirio.tieniu.backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class Backend {

    private static HttpServer server;
    private static Store store;

    private Backend() {
    }

    /**
     * Starts the stand-in on 127.0.0.1 (port 0: a free one) once, and returns its port. A start
     * after a stop keeps the state.
     */
    public static synchronized int start(int port) throws IOException {
        if (server == null) {
            if (store == null) store = new Store();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/rest/", Backend::handle);
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        return server.getAddress().getPort();
    }

    /** The running stand-in's state. */
    public static synchronized Store store() {
        return store;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/rest/");
    }

    private static void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestURI().getPath().substring("/rest/".length());
        JSONObject reply = new JSONObject(true);
        try {
            Map<String, String> p = params(ex);
            synchronized (store) {
                Engine.Op op = Methods.TABLE.get(method);
                if (op == null) {
                    throw new Engine.Fail(0, "没有这个接口: " + method);
                }
                JSONObject me = null;
                String token = p.get("token");
                if (token != null && !token.isEmpty()) {
                    String id = store.tokens.get(token);
                    me = id == null ? null : store.find("users", id);
                    if (me == null) {
                        throw new Engine.Fail(-1, "登录已失效，请重新登录");
                    }
                }
                List<?> data = op.run(new Engine.Ctx(store, p, me));
                reply.put("code", 1);
                reply.put("msg", "成功");
                reply.put("data", data == null ? new ArrayList<>() : data);
            }
        } catch (Engine.Fail f) {
            reply.put("code", f.code);
            reply.put("msg", f.getMessage());
            reply.put("data", new ArrayList<>());
        } catch (RuntimeException e) {
            reply.put("code", 0);
            reply.put("msg", "服务器错误: " + e);
            reply.put("data", new ArrayList<>());
        }
        byte[] body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query and body fields; a multipart file part becomes "upload/<name>", several of one name joined by "|". */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p);
        } else {
            form(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> p) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String name = attr(headers, "name");
            if (name == null) {
                continue;
            }
            String file = attr(headers, "filename");
            String value;
            if (file != null) {
                value = "upload/" + Long.toString(System.nanoTime(), 36) + "_"
                        + new String(file.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            } else {
                String raw = part.substring(head + 4);
                raw = raw.endsWith("\r\n") ? raw.substring(0, raw.length() - 2) : raw;
                value = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
            String old = p.get(name);
            p.put(name, file != null && old != null && !old.isEmpty() ? old + "|" + value : value);
        }
    }

    private static String attr(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
