// Stands in for the app's backend and the AI image services: an HTTP server on loopback answering from standin-data.json.
package com.quaronia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * POSTs to any path other than /files/ are requests of the app, told apart by their JSON body ({@link Dispatcher});
 * GETs under /files/ return the pictures, videos and materials the answers point at.
 */
public final class StandInServer {
    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;

    private StandInServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Starts a server on 127.0.0.1:[port] (0 = a free port). */
    public static StandInServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        StandInServer standIn = new StandInServer(server, executor);
        Dispatcher dispatcher = new Dispatcher(standIn.baseUrl);
        server.createContext("/", exchange -> standIn.handle(exchange, dispatcher));
        server.setExecutor(executor);
        server.start();
        return standIn;
    }

    /** "http://127.0.0.1:port/" */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange, Dispatcher dispatcher) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            int status = 200;
            if (path.startsWith("/files/")) {
                body = Images.file(path.substring(path.lastIndexOf('/') + 1));
                exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/octet-stream");
            } else {
                Dispatcher.Answer answer = dispatcher.answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                body = answer.json.getBytes(StandardCharsets.UTF_8);
                status = answer.status;
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            if ("HEAD".equals(exchange.getRequestMethod())) {
                // a file's length without its bytes, as a file server tells a downloader that asks before it fetches
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                exchange.sendResponseHeaders(status, -1);
                return;
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Runs the server by hand: java com.quaronia.standin.StandInServer [port]. */
    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server at " + server.getBaseUrl());
    }
}
