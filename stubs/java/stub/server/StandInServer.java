/*
 * Stand-in for the app's own server, which can't be had here: a small working replacement on the
 * JDK's HTTP server. Records live in memory (Store), seeded from stubs/standin-data.json; each
 * operation is answered from them and what the app saves comes back in the next read.
 * Run on its own: see README.md. Tests and the start command use start(0) in-process.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

public class StandInServer {

    /** One request: the operation name, the path segments after it, and the body. */
    public static class Call {
        public String method, op, body, soapAction, base;
        /** The request's path as the server read it. */
        public String path;
        public List<String> args = new ArrayList<>();
        public Map<String, String> query = new HashMap<>();

        /** Path segment i after the operation name, or "" where the path is shorter. */
        public String arg(int i) {
            return i < args.size() ? args.get(i) : "";
        }

        public int intArg(int i) {
            try {
                return Integer.parseInt(arg(i).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public JsonObject json() {
            JsonElement e = JsonParser.parseString(body == null || body.isEmpty() ? "{}" : body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    /** An operation: returns a JsonElement (sent as JSON), a String (sent as text) or a byte[]. */
    public interface Op {
        Object answer(Call call) throws Exception;
    }

    public static final Map<String, Op> OPS = new HashMap<>();
    public static Store store;
    private static HttpServer server;

    static {
        LoginOps.register(OPS);
        ProposalOps.register(OPS);
        SiteVisitOps.register(OPS);
        AttachmentOps.register(OPS);
        HmdaOps.register(OPS);
        CmdaOps.register(OPS);
        HudaOps.register(OPS);
        TsbPassOps.register(OPS);
        MpOps.register(OPS);
    }

    /** Starts the server on the port (0 = any free one) once per class loader and returns its address. */
    public static synchronized String start(int port) throws IOException {
        if (server == null) {
            store = Store.load();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", StandInServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts the server and points the app's address setting at it. */
    public static String startForApp() throws IOException {
        String address = start(0);
        System.setProperty("app.server", address);
        return address;
    }

    private static void handle(HttpExchange ex) throws IOException {
        Call call = new Call();
        call.method = ex.getRequestMethod();
        call.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        call.soapAction = ex.getRequestHeaders().getFirst("SOAPAction");
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (call.soapAction == null && contentType != null && contentType.contains("action=")) {
            // SOAP 1.2 carries the action in the Content-Type: application/soap+xml; action="..."
            call.soapAction = contentType.replaceAll("^.*action=\"?([^\";]*)\"?.*$", "$1");
        }
        call.base = "http://" + ex.getRequestHeaders().getFirst("Host");
        String raw = ex.getRequestURI().getRawPath();
        call.path = raw;
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                call.query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        int at = raw.indexOf(".svc/");
        String rest = at >= 0 ? raw.substring(at + 5) : raw.replaceFirst("^/+", "");
        if (call.soapAction != null && call.soapAction.replace("\"", "").contains("/")) {
            String action = call.soapAction.replace("\"", "");
            call.op = action.substring(action.lastIndexOf('/') + 1);
        } else {
            String[] parts = rest.split("/", -1);
            call.op = decode(parts[0]);
            for (int i = 1; i < parts.length; i++) {
                call.args.add(decode(parts[i]));
            }
        }
        Object answer;
        int status = 200;
        Op op = OPS.get(call.op);
        try {
            answer = op == null ? null : op.answer(call);
            if (answer == null) {
                status = 404;
                answer = "No such operation: " + call.op;
            }
        } catch (Exception e) {
            status = 500;
            answer = "Error: " + e;
        }
        System.out.println("[stand-in] " + call.method + " " + raw + " -> " + status);
        byte[] bytes;
        String type;
        if (answer instanceof byte[]) {
            bytes = (byte[]) answer;
            type = call.op.equals("UploadedFiles") ? Store.contentType(call.arg(call.args.size() - 1)) : "application/octet-stream";
        } else if (answer instanceof JsonElement) {
            bytes = new Gson().toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else {
            bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            type = answer.toString().startsWith("<") ? "text/xml; charset=utf-8" : "text/plain; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** Runs the server on its own: java ... stub.server.StandInServer [port]. */
    public static void main(String[] args) throws Exception {
        String address = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Stand-in server at " + address + " (start the app with -Dapp.server=" + address + ")");
        Thread.currentThread().join();
    }
}
