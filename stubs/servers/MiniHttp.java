// Stands in for the web servers the app calls: a tiny HTTP/1.1 server on 127.0.0.1 (plain JDK
// sockets). com.sun.net.httpserver is not used because it rewrites response header names
// ("Set-Cookie" goes out as "Set-cookie"), and the old login code looks the name up exactly.
// One request per connection; every answer closes the connection.
package servers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Serves each accepted connection on its own daemon thread: it parses one request, calls the
 * handler and writes one answer. Where a real HTTP server would answer 400, a malformed request
 * here is dropped unanswered.
 */
final class MiniHttp {

    static final class Request {
        String method;
        String path;   // percent-decoded, without the query
        String query;  // raw, "" when absent
        final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String body = "";
        String remoteAddress;
    }

    static final class Response {
        final int status;
        final String body;
        String contentType = "application/json";
        final List<String[]> headers = new ArrayList<>();

        Response(int status, String body) {
            this.status = status;
            this.body = body;
        }

        Response header(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }
    }

    interface Handler {
        Response handle(Request request);
    }

    private final ServerSocket socket;
    private final Handler handler;

    MiniHttp(String name, Handler handler) throws IOException {
        this.handler = handler;
        socket = new ServerSocket(0, 50, InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
        Thread acceptor = new Thread(this::acceptLoop, "servers-" + name);
        acceptor.setDaemon(true);
        acceptor.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread t = new Thread(() -> serve(client), Thread.currentThread().getName() + "-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by close(), or a failed accept: the loop condition decides
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            c.setSoTimeout(15000);
            InputStream in = c.getInputStream();
            OutputStream out = c.getOutputStream();
            Request req = new Request();
            String[] line = readLine(in).split(" ");
            if (line.length < 2) return;
            req.method = line[0];
            String target = line[1];
            int q = target.indexOf('?');
            req.path = decode(q < 0 ? target : target.substring(0, q));
            req.query = q < 0 ? "" : target.substring(q + 1);
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                if (colon <= 0) continue;
                String name = h.substring(0, colon).trim();
                String value = h.substring(colon + 1).trim();
                req.headers.merge(name, value, (a, b) -> a + ", " + b);
            }
            req.remoteAddress = c.getInetAddress().getHostAddress();
            if ("100-continue".equalsIgnoreCase(req.headers.get("Expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            req.body = new String(readBody(in, req.headers), StandardCharsets.UTF_8);

            Response res;
            try {
                res = handler.handle(req);
            } catch (RuntimeException e) {
                res = new Response(500, Json.write(Map.of("message", String.valueOf(e))));
            }
            byte[] body = res.body.getBytes(StandardCharsets.UTF_8);
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(res.status).append(' ')
                    .append(reason(res.status)).append("\r\n");
            head.append("Content-Type: ").append(res.contentType).append("; charset=utf-8\r\n");
            head.append("Content-Length: ").append(body.length).append("\r\n");
            head.append("Connection: close\r\n");
            for (String[] h : res.headers) head.append(h[0]).append(": ").append(h[1]).append("\r\n");
            head.append("\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            // The body is written for every method and status, HEAD and 204 included, where HTTP
            // sends none.
            out.write(body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away or sent garbage; nothing to answer
        }
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
            while (true) {
                String size = readLine(in);
                int semi = size.indexOf(';');
                int n = Integer.parseInt((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
                if (n == 0) {
                    while (!readLine(in).isEmpty()) { } // trailers
                    return body.toByteArray();
                }
                body.write(readExactly(in, n));
                readLine(in); // CRLF after the chunk
            }
        }
        String length = headers.get("Content-Length");
        // A Content-Length that is not a number ends the connection without any response.
        return length == null ? new byte[0] : readExactly(in, Integer.parseInt(length.trim()));
    }

    private static byte[] readExactly(InputStream in, int n) throws IOException {
        byte[] b = in.readNBytes(n);
        if (b.length != n) throw new IOException("body cut short");
        return b;
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') sb.append((char) b);
        }
        if (b == -1 && sb.length() == 0) throw new IOException("connection closed");
        return sb.toString();
    }

    /** Percent-decoding of a path ("+" stays "+"). */
    private static String decode(String s) {
        if (s.indexOf('%') < 0) return s;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            if (c == '%' && k + 2 < s.length()) {
                // A bad escape such as "%zz" throws here, and serve then drops the connection
                // unanswered.
                out.write(Integer.parseInt(s.substring(k + 1, k + 3), 16));
                k += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 409: return "Conflict";
            // Statuses not listed, 500 included, get the reason phrase "Error" rather than their
            // standard one.
            default: return "Error";
        }
    }
}
