// Stands in for the app's unavailable REST backend (ApiConfig hosts): a local HTTP server on 127.0.0.1 serving the
// BaseApiService endpoints the app calls, under /api/, from in-memory state seeded by stubs/server-seed.json (see Backend).
package com.dalbetec.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {
    /** System property naming the seed file; default stubs/server-seed.json (relative to the working directory). */
    public static final String SEED_PROPERTY = "stub.seed";
    private final HttpServer http;
    private Backend backend;

    private StubServer(HttpServer http) {
        this.http = http;
    }

    /** Starts on the port (0 = a free one) with the default seed file. */
    public static StubServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty(SEED_PROPERTY, "stubs/server-seed.json")));
    }

    public static StubServer start(int port, Path seed) throws IOException {
        StubServer server = new StubServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        String text = new String(Files.readAllBytes(seed), StandardCharsets.UTF_8).replace("{base}", server.getBaseUrl());
        server.backend = new Backend(JsonParser.parseString(text).getAsJsonObject());
        server.http.createContext("/api/", server::handle);
        server.http.start();
        return server;
    }

    /** "http://127.0.0.1:PORT/api/", the value for the app's "api.base.url" system property. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/api/";
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Map<String, List<String>> params = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equals(ex.getRequestMethod())) {
                parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            }
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            Object result = backend.call(ex.getRequestMethod(), path, params, ex.getRequestHeaders().getFirst("Authorization"));
            if (result == null) {
                code = 404;
                result = Backend.fail("Endpoint tidak ditemukan: " + ex.getRequestMethod() + " " + path);
            }
            if (result instanceof byte[]) {
                out = (byte[]) result;
                type = path.endsWith(".png") ? "image/png" : "audio/wav";
            } else {
                out = Backend.GSON.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            code = 500;
            out = Backend.GSON.toJson(Backend.fail(e.toString())).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Form bodies and query strings alike: repeated names (e.g. "check[]") keep every value in order. */
    private static void parse(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(name, x -> new ArrayList<>()).add(value);
        }
    }

    /** Usage: StubServer [port (default 0 = free)] [seed file]. Prints the base URL and serves until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer server = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.getBaseUrl());
        Thread.currentThread().join();
    }
}
