package com.alvaza.base;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A small HTTP server on 127.0.0.1 for tests: serves given bodies or status codes per path and
 * records the requests it gets.
 */
public class LocalHttpServer implements AutoCloseable {
    /** One request as received. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, List<String>> headers;
        public final String body;

        Request(String method, String path, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }
    }

    private final HttpServer server;
    /**
     * The maps are concurrent because the server's thread reads them while the test thread writes
     * them.
     */
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final Map<String, Integer> codes = new ConcurrentHashMap<>();
    private final Map<String, String> locations = new ConcurrentHashMap<>();
    /**
     * The list is synchronized because the handler appends from the server's thread; iterating it
     * must hold its lock, as count does.
     */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    public LocalHttpServer() throws IOException {
        // Port 0 lets the system pick a free port, which url reads back. A backlog of 0 uses the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void serve(String path, byte[] body) {
        bodies.put(path, body);
    }

    public void status(String path, int code) {
        codes.put(path, code);
    }

    /** Answers the path with the status code and a Location header. */
    public void redirect(String path, int code, String location) {
        codes.put(path, code);
        locations.put(path, location);
    }

    public int count(String path) {
        int n = 0;
        synchronized (requests) {
            for (Request r : requests) {
                if (r.path.equals(path)) n++;
            }
        }
        return n;
    }

    private void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) received.write(buf, 0, n);
        String path = exchange.getRequestURI().getPath();
        requests.add(new Request(exchange.getRequestMethod(), path, exchange.getRequestHeaders(), received.toString("UTF-8")));
        Integer code = codes.get(path);
        byte[] body = bodies.get(path);
        // With no code set, a path that has a body answers 200 and any other path answers 404. A
        // code that is set wins even when a body is also served.
        if (code == null) code = body != null ? 200 : 404;
        if (body == null) body = new byte[0];
        if (locations.containsKey(path)) exchange.getResponseHeaders().set("Location", locations.get(path));
        // A length of -1 tells HttpServer that no body follows, which is how status-only and
        // redirect answers go out; otherwise the exact byte count is sent.
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        // Closing the exchange finishes it even when no body stream was opened.
        exchange.close();
    }

    @Override
    public void close() {
        // A delay of 0 stops without waiting for exchanges still open.
        server.stop(0);
    }
}
