// Stands in for the account store behind the login service and HQ: accounts from the data file
// servers/accounts.json (classpath), login sessions (cookie values -> account) and each account's
// test-device list, all in memory.
package servers;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Loads account records from a classpath JSON file once, at construction, and throws
 * IllegalStateException when that file is missing or unreadable. Login sessions and per-account
 * device lists are kept in memory. An e-mail lookup ignores case, while a password or a Google
 * token must match exactly. login() issues random values prefixed "jwt" and "tkt", and session()
 * accepts a Cookie header only when both of them lead to the same account. addDevice() refuses an
 * exact id1/id2/id3 repeat, and reset() drops sessions and devices but keeps the accounts.
 */
final class Accounts {

    static final String RESOURCE = "servers/accounts.json";

    private final List<Map<String, Object>> accounts = new ArrayList<>();
    private final Map<String, Map<String, Object>> jwtSessions = new HashMap<>();
    private final Map<String, Map<String, Object>> ticketSessions = new HashMap<>();
    private final Map<String, List<Map<String, String>>> devices = new HashMap<>();

    @SuppressWarnings("unchecked")
    Accounts() {
        try (InputStream in = Accounts.class.getClassLoader().getResourceAsStream(RESOURCE)) {
            if (in == null) throw new IllegalStateException("missing classpath resource " + RESOURCE);
            Map<String, Object> root = (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Object a : (List<Object>) root.get("accounts")) accounts.add((Map<String, Object>) a);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + RESOURCE, e);
        }
    }

    synchronized void reset() {
        jwtSessions.clear();
        ticketSessions.clear();
        devices.clear();
    }

    synchronized Map<String, Object> byEmail(String email) {
        for (Map<String, Object> a : accounts) {
            if (((String) a.get("email")).equalsIgnoreCase(email)) return a;
        }
        return null;
    }

    synchronized Map<String, Object> byPassword(String email, String password) {
        Map<String, Object> a = email == null ? null : byEmail(email);
        return a != null && a.get("password").equals(password) ? a : null;
    }

    synchronized Map<String, Object> byGoogleToken(String token) {
        for (Map<String, Object> a : accounts) {
            if (token != null && token.equals(a.get("googleToken"))) return a;
        }
        return null;
    }

    static boolean blocked(Map<String, Object> account) {
        return Boolean.TRUE.equals(account.get("blocked"));
    }

    /** New session: returns {af_jwt value, auth_tkt value}. */
    synchronized String[] login(Map<String, Object> account) {
        String jwt = "jwt" + UUID.randomUUID().toString().replace("-", "");
        String ticket = "tkt" + UUID.randomUUID().toString().replace("-", "");
        jwtSessions.put(jwt, account);
        ticketSessions.put(ticket, account);
        return new String[]{jwt, ticket};
    }

    /**
     * The account of a Cookie header holding a live af_jwt and auth_tkt pair, or null. Lenient:
     * pairs split by ";" or ",", spaces trimmed, double quotes around a value dropped.
     */
    synchronized Map<String, Object> session(String cookieHeader) {
        if (cookieHeader == null) return null;
        String jwt = null;
        String ticket = null;
        for (String part : cookieHeader.split("[;,]")) {
            int eq = part.indexOf('=');
            if (eq < 0) continue;
            String name = part.substring(0, eq).trim();
            String value = part.substring(eq + 1).trim();
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if (name.equals("af_jwt")) jwt = value;
            if (name.equals("auth_tkt")) ticket = value;
        }
        Map<String, Object> account = jwtSessions.get(jwt);
        return account != null && account == ticketSessions.get(ticket) ? account : null;
    }

    /** Adds the device to the account's list; false when the same id1/id2/id3 is already there. */
    synchronized boolean addDevice(String accountId, Map<String, String> device) {
        List<Map<String, String>> list = devices.computeIfAbsent(accountId, k -> new ArrayList<>());
        for (Map<String, String> d : list) {
            if (d.get("id1").equals(device.get("id1")) && d.get("id2").equals(device.get("id2"))
                    && d.get("id3").equals(device.get("id3"))) {
                return false;
            }
        }
        list.add(device);
        return true;
    }

    synchronized List<Map<String, String>> devices(String accountId) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> d : devices.getOrDefault(accountId, List.of())) list.add(new LinkedHashMap<>(d));
        return list;
    }

    /** The "user" object of the metadata answer: every key the app's User model declares. */
    static Map<String, Object> user(Map<String, Object> a) {
        Object accountId = a.get("accountId");
        Object name = a.get("name");
        Object agencyId = a.get("agencyId");
        Boolean adnet = Boolean.TRUE.equals(a.get("isAdnet"));
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("acc-id", accountId);
        u.put("accountId", accountId);
        u.put("admin?", true);
        u.put("adnet?", adnet);
        u.put("agency-id", agencyId);
        u.put("agencyId", agencyId);
        u.put("demo?", false);
        u.put("display-name", name);
        u.put("displayName", name);
        u.put("id", a.get("email"));
        u.put("isAdmin", true);
        u.put("isAdnet", adnet);
        u.put("isRestricted?", false);
        u.put("isSuspended", blocked(a));
        u.put("isTestAccount", false);
        u.put("owner-id", accountId);
        u.put("ownerId", accountId);
        u.put("tuld", false);
        u.put("type", a.get("type"));
        return u;
    }

    /** The "apps" array of the metadata answer: every key the app's App model declares. */
    @SuppressWarnings("unchecked")
    static List<Object> apps(Map<String, Object> a) {
        List<Object> apps = new ArrayList<>();
        for (Object o : (List<Object>) a.get("apps")) {
            Map<String, Object> in = (Map<String, Object>) o;
            Map<String, Object> app = new LinkedHashMap<>();
            app.put("access-type", "owner");
            app.put("deleted", false);
            app.put("id", in.get("id"));
            app.put("name", in.get("name"));
            app.put("owner", a.get("accountId"));
            app.put("pending?", false);
            app.put("platform", in.get("platform"));
            app.put("retargetting_enable?", false);
            app.put("store", in.get("store"));
            app.put("store-id", in.get("id"));
            app.put("unlimited-api-endpoints", false);
            apps.add(app);
        }
        return apps;
    }
}
