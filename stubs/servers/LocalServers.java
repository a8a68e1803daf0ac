// Stands in for the servers the app calls over https (none reachable here): starts the local
// login service, HQ and IP service on 127.0.0.1 and points the app's fixed hosts at them.
//
// Use: LocalServers.start() once before the app's first request (idempotent), reset() between
// tests. Host -> port mapping lives in system properties "servers.port.<host>", so it holds for
// the whole JVM, whichever class loader (e.g. Robolectric's sandbox) loaded this class.
package servers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class LocalServers {

    /** Login service (new code / old code). */
    public static final String LOGIN_HOST = "hq.service.example";
    public static final String OLD_LOGIN_HOST = "login-service.example";
    /** HQ: account metadata and test devices (new code / old code). */
    public static final String HQ_HOST = "hq1.vendor.example";
    public static final String OLD_HQ_HOST = "hq1.appsflyer.com";
    /** Public-IP service. */
    public static final String IP_HOST = "api.ipify.org";
    /** Prefix of the system properties holding each host's local port. */
    public static final String PORT_PROPERTY = LocalHttps.PORT_PROPERTY;

    private static final String[] HOSTS = {LOGIN_HOST, OLD_LOGIN_HOST, HQ_HOST, OLD_HQ_HOST, IP_HOST};

    private static Accounts accounts;
    private static MiniHttp login;
    private static MiniHttp hq;
    private static MiniHttp ip;

    private LocalServers() {
    }

    /**
     * Starts the three servers if not running, installs the https redirection (once per JVM) and
     * maps the five hosts to this class's servers.
     */
    public static synchronized void start() {
        if (login == null) {
            accounts = new Accounts();
            Services services = new Services(accounts);
            try {
                login = new MiniHttp("login", services::login);
                hq = new MiniHttp("hq", services::hq);
                ip = new MiniHttp("ip", services::ip);
            } catch (IOException e) {
                stop();
                throw new UncheckedIOException(e);
            }
        }
        mapHosts();
        LocalHttps.install();
    }

    /** Stops the servers and unmaps the hosts (they then fail as unknown hosts). */
    public static synchronized void stop() {
        for (MiniHttp server : new MiniHttp[]{login, hq, ip}) {
            if (server != null) server.close();
        }
        login = hq = ip = null;
        for (String host : HOSTS) down(host);
    }

    /** Forgets sessions and device lists, and maps every host back to its local server. */
    public static synchronized void reset() {
        if (login == null) {
            start();
            return;
        }
        accounts.reset();
        mapHosts();
    }

    /** Points one host at 127.0.0.1:port, e.g. a test's own server or a closed port. */
    public static void point(String host, int port) {
        System.setProperty(PORT_PROPERTY + host.toLowerCase(Locale.ROOT), String.valueOf(port));
    }

    /** Takes one host off the map: connections to it fail with UnknownHostException. */
    public static void down(String host) {
        System.clearProperty(PORT_PROPERTY + host.toLowerCase(Locale.ROOT));
    }

    /** The test devices registered on an account so far (keys id1, id2, id3, name, os). */
    public static synchronized List<Map<String, String>> devices(String accountId) {
        return accounts == null ? List.of() : accounts.devices(accountId);
    }

    private static void mapHosts() {
        point(LOGIN_HOST, login.port());
        point(OLD_LOGIN_HOST, login.port());
        point(HQ_HOST, hq.port());
        point(OLD_HQ_HOST, hq.port());
        point(IP_HOST, ip.port());
    }
}
