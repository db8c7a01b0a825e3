// Working replacements for the app's two servers, run on this machine (java StubServers.java DIR):
// the config server (http://config.example/my_json.json, port 80) serves the JSON data file
// my_json.json, and the games server (https://games.example/?id=PACKAGE, port 443) answers 1
// when the package is listed in games.txt and 0 otherwise. DIR holds server.p12, the games
// server's key; the file "hosts" points both names at 127.0.0.1 for the JVM that runs the app.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServers {
    static final Path HERE = Path.of("stubs/servers");

    public static void main(String[] args) throws Exception {
        HttpServer config = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        config.createContext("/my_json.json", exchange ->
                reply(exchange, "application/json", Files.readString(HERE.resolve("my_json.json"))));
        config.start();

        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(Path.of(args[0], "server.p12").toFile())) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer games = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        games.setHttpsConfigurator(new HttpsConfigurator(ssl));
        games.createContext("/", exchange -> {
            String id = "";
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("id=")) {
                    id = URLDecoder.decode(pair.substring(3), StandardCharsets.UTF_8);
                }
            }
            boolean game = Files.readAllLines(HERE.resolve("games.txt")).stream()
                    .map(String::trim).anyMatch(id::equals);
            reply(exchange, "text/html", game ? "1" : "0");
        });
        games.start();
        System.out.println("stub servers ready");
    }

    static void reply(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
