// Stands in for the three web services the app calls: the login service (POST /auth/login),
// HQ (account metadata and test-device registration) and the public-IP service.
package servers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers the three local servers' requests from a shared Accounts store. login checks a Google
 * token or a username and password, then returns a JSON result and, on success, af_jwt and
 * auth_tkt cookies. hq first needs a session found from the Cookie header, then returns account
 * metadata or adds a test device, with 409 when the store refuses it. ip returns the caller's
 * address as JSON or as plain text.
 */
final class Services {

    private static final String NEXT_URL = "https://hq1.vendor.example/";

    private final Accounts accounts;

    Services(Accounts accounts) {
        this.accounts = accounts;
    }

    /** POST /auth/login with {"username","password"} or {"googletoken"}. */
    MiniHttp.Response login(MiniHttp.Request req) {
        if (!req.path.equals("/auth/login")) return message(404, "Not found");
        if (!req.method.equals("POST")) return message(405, "Method not allowed");
        Map<String, Object> body = Json.parseObject(req.body);
        if (body == null) return loginResult(400, false, "Bad request", "");
        Map<String, Object> account;
        if (body.get("googletoken") instanceof String) {
            account = accounts.byGoogleToken((String) body.get("googletoken"));
        } else {
            account = accounts.byPassword(text(body.get("username")), text(body.get("password")));
        }
        if (account == null) return loginResult(200, false, "Wrong e-mail or password", "");
        if (Accounts.blocked(account)) return loginResult(403, false, "Account is blocked", "");
        String[] cookies = accounts.login(account);
        return loginResult(200, true, "Login succeeded", NEXT_URL)
                .header("Set-Cookie", "af_jwt=" + cookies[0] + "; Path=/")
                .header("Set-Cookie", "auth_tkt=" + cookies[1] + "; Path=/");
    }

    /** GET /cdp/metadata-by-user/{email}; POST /testdevices/add_single_device. Both need a session. */
    MiniHttp.Response hq(MiniHttp.Request req) {
        String metadata = "/cdp/metadata-by-user/";
        boolean isMetadata = req.path.startsWith(metadata);
        boolean isAdd = req.path.equals("/testdevices/add_single_device");
        if (!isMetadata && !isAdd) return message(404, "Not found");
        if (!req.method.equals(isMetadata ? "GET" : "POST")) return message(405, "Method not allowed");
        Map<String, Object> session = accounts.session(req.headers.get("Cookie"));
        if (session == null) return message(401, "Unauthorized");

        if (isMetadata) {
            Map<String, Object> account = accounts.byEmail(req.path.substring(metadata.length()));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("user", account == null ? null : Accounts.user(account));
            answer.put("apps", account == null ? null : Accounts.apps(account));
            return new MiniHttp.Response(200, Json.write(answer)); // one line
        }

        Map<String, Object> body = Json.parseObject(req.body);
        if (body == null || !(body.get("device") instanceof Map)) return message(400, "Bad request");
        Map<?, ?> in = (Map<?, ?>) body.get("device");
        Map<String, String> device = new LinkedHashMap<>();
        for (String key : new String[]{"id1", "id2", "id3", "name", "os"}) {
            device.put(key, in.get(key) == null ? "" : String.valueOf(in.get(key)));
        }
        Object accountId = body.get("account_id") != null ? body.get("account_id") : session.get("accountId");
        if (!accounts.addDevice(String.valueOf(accountId), device)) {
            return message(409, "Device already exists");
        }
        return message(200, "Device added");
    }

    /** GET /?format=json -> {"ip":"<caller's address>"}; without format=json, the bare address. */
    MiniHttp.Response ip(MiniHttp.Request req) {
        if (!req.method.equals("GET")) return message(405, "Method not allowed");
        if (("&" + req.query + "&").contains("&format=json&")) {
            return new MiniHttp.Response(200, Json.write(Map.of("ip", req.remoteAddress)));
        }
        MiniHttp.Response res = new MiniHttp.Response(200, req.remoteAddress);
        res.contentType = "text/plain";
        return res;
    }

    private static MiniHttp.Response loginResult(int status, boolean success, String message, String nextUrl) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("LoginSuccess", success);
        answer.put("Message", message);
        answer.put("NextUrl", nextUrl);
        answer.put("StatusCode", status);
        return new MiniHttp.Response(status, Json.write(answer));
    }

    private static MiniHttp.Response message(int status, String message) {
        return new MiniHttp.Response(status, Json.write(Map.of("message", message)));
    }

    private static String text(Object value) {
        return value instanceof String ? (String) value : null;
    }
}
