/*
 * Stand-in for the app's config server, which can't be had here: a plain static file server on
 * 127.0.0.1 that serves the JSON documents and icons kept in stubs/config. In each file it serves,
 * "{base}" stands for its own address, so the icon links point back at it whatever its port.
 * Run alone with: java stubs/configserver/ConfigServer.java [port]
 */
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ConfigServer {
    private final HttpServer server;
    private final String base;

    private ConfigServer(HttpServer server, final File root) {
        this.server = server;
        this.base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            byte[] body;
            int status = 200;
            if (!file.toPath().startsWith(root.getCanonicalFile().toPath()) || !file.isFile()) {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            } else if (file.getName().endsWith(".png")) {
                body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", "image/png");
            } else {
                body = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                        .replace("{base}", base).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /**
     * Serves root on the given port of 127.0.0.1; port 0 takes a free one.
     */
    public static ConfigServer start(int port, File root) throws IOException {
        return new ConfigServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0), root);
    }

    /**
     * The address to give the app as its api_splash setting.
     */
    public String getBaseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        System.out.println("Serving stubs/config at " + start(port, new File("stubs/config")).getBaseUrl());
    }
}
