// Stand-in for the hospital server, which is not rebuilt: answers each request path P with the
// JSON file DATA/P.json that its caller put there (404 when there is none) and logs method, path,
// query and body of every request. Start: java -cp target/classes server.StubServer PORT DATA
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {

    private final File dataDir;
    private final HttpServer http;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final AtomicInteger unanswered = new AtomicInteger();

    public StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::answer);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** One line a request: "METHOD /path?query body". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** How many requests are still being answered. */
    public int unanswered() {
        return unanswered.get();
    }

    private void answer(HttpExchange exchange) throws IOException {
        unanswered.incrementAndGet();
        try {
            respond(exchange);
        } finally {
            unanswered.decrementAndGet();
        }
    }

    private void respond(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String line = exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                + (body.isEmpty() ? "" : " " + body);
        requests.add(line);
        System.out.println("[server] " + line);

        String name = path.replaceAll("^/+|/+$", "");
        File file = new File(dataDir, name + ".json");
        byte[] out;
        int code;
        if (!name.isEmpty() && !name.contains("..") && file.isFile()) {
            out = Files.readAllBytes(file.toPath());
            code = 200;
        } else {
            out = ("{\"error\":\"no data for " + name + "\"}").getBytes(StandardCharsets.UTF_8);
            code = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: StubServer PORT DATA_DIR");
            System.exit(2);
        }
        StubServer server = new StubServer(Integer.parseInt(args[0]), new File(args[1]));
        server.start();
        System.out.println("[server] serving " + args[1] + " on http://127.0.0.1:" + server.port());
    }
}
