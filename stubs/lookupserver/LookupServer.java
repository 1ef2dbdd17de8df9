// Stand-in for the lookup service, which can't be reached from here: a small HTTP server on this
// machine that answers from a data folder. numbers.txt and lists/NAME.txt hold NUMBER;CATEGORY
// lines (numbers without '+'); block reports are appended to reports.txt as PHONE;TIMESTAMP.
//   GET /int-api/NUMBER?id=KEY[&list=NAME]  -> "0", "CATEGORY;CATEGORY", or "CATEGORY;9" on the list
//   GET /int-api/list/NAME?id=KEY           -> the list's lines, or 404
//   GET /int-api/report?phone=P&timestamp=T -> "OK"
package lookupserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

public final class LookupServer {
    private final HttpServer server;
    private final Path data;

    public LookupServer(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/int-api/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LookupServer server = new LookupServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("lookup server on http://127.0.0.1:" + server.port() + "/int-api/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/int-api/".length());
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        int code = 200;
        String body;
        if (path.startsWith("list/")) {
            Path list = data.resolve("lists").resolve(path.substring("list/".length()) + ".txt");
            body = Files.exists(list) ? Files.readString(list) : "";
            code = Files.exists(list) ? 200 : 404;
        } else if (path.equals("report")) {
            Files.writeString(data.resolve("reports.txt"), query.get("phone") + ";" + query.get("timestamp") + "\n",
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            body = "OK";
        } else {
            String listed = query.containsKey("list") ? category(data.resolve("lists").resolve(query.get("list") + ".txt"), path) : null;
            String category = category(data.resolve("numbers.txt"), path);
            body = listed != null ? listed + ";9" : category != null ? category + ";" + category : "0";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The number's category in a NUMBER;CATEGORY file, or null. */
    private static String category(Path file, String number) throws IOException {
        if (!Files.exists(file)) {
            return null;
        }
        for (String line : Files.readAllLines(file)) {
            String[] entry = line.split(";");
            if (entry.length == 2 && entry[0].equals(number)) {
                return entry[1];
            }
        }
        return null;
    }
}
