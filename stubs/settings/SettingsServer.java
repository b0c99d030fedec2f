// Plain stand-in for the remote settings server that the splash screen asks, not the real server.
package settings;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the remote settings server that SplashScreen's startup request asks (the string
 * resource settings_url, http://127.0.0.1:8765/settings.json). A small HTTP server on loopback:
 * every GET is answered with the JSON file given to it, except a path naming another file in that
 * file's folder (a backup ad image), which is answered with that file. The file is read on each
 * request, so edits show at once.
 *
 * By hand: java -cp target/classes settings.SettingsServer stubs/settings/settings.json [port]
 */
public class SettingsServer {
    public static final int DEFAULT_PORT = 8765;

    private final Path file;
    private final HttpServer server;

    public SettingsServer(Path file, int port) throws IOException {
        this.file = file.toAbsolutePath();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path sibling = file.resolveSibling(path.substring(path.lastIndexOf('/') + 1));
        boolean other = !path.endsWith(".json") && Files.isRegularFile(sibling);
        byte[] body = Files.readAllBytes(other ? sibling : file);
        if (!other) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        SettingsServer server = new SettingsServer(Paths.get(args[0]), port);
        System.out.println("Serving " + args[0] + " at http://127.0.0.1:" + server.port() + "/settings.json");
    }
}
