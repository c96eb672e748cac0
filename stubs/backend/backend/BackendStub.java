// Stand-in for the app's backend (ApiFactory's API_URL), which cannot be had here: a plain JDK HTTP
// server on this machine. POST /api/app-data reads the JSON body's "app" and answers that app's
// data from the data file the stub was started with, as {"status": "ok", "data": {...}}, or
// {"status": "unknown_app"} for an app the file does not hold.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class BackendStub {
    private final HttpServer server;

    public BackendStub(int port, Path dataFile) throws IOException {
        JsonObject apps = JsonParser.parseString(
                new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/app-data", exchange -> {
            JsonObject reply = new JsonObject();
            try (Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                JsonElement app = JsonParser.parseReader(body).getAsJsonObject().get("app");
                JsonElement data = app == null ? null : apps.get(app.getAsString());
                reply.addProperty("status", data == null ? "unknown_app" : "ok");
                if (data != null) {
                    reply.add("data", data);
                }
            }
            byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
