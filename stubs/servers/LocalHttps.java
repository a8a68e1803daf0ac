// Stands in for the network between the app and its https hosts: a JVM-wide "https" URL handler
// that sends each mapped host to http://127.0.0.1:<port> (port from the system property
// "servers.port.<host>", read on every connection) and answers any other host with
// UnknownHostException, so no outside address is ever called.
package servers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.net.UnknownHostException;
import java.util.Locale;

final class LocalHttps extends URLStreamHandler implements URLStreamHandlerFactory {

    static final String PORT_PROPERTY = "servers.port.";

    /** Installs the handler once per JVM; a factory set before (e.g. by another class loader) is kept. */
    static void install() {
        try {
            URL.setURLStreamHandlerFactory(new LocalHttps());
        } catch (Error alreadySet) {
            // set earlier in this JVM; checked below
        }
        try {
            URLConnection probe = new URL("https://unmapped.invalid/").openConnection();
            throw new IllegalStateException("another https handler is installed: " + probe);
        } catch (UnknownHostException expected) {
            // ours (or one that also refuses unknown hosts)
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        return "https".equalsIgnoreCase(protocol) ? this : null;
    }

    @Override
    protected URLConnection openConnection(URL u) throws IOException {
        return target(u).openConnection(Proxy.NO_PROXY);
    }

    @Override
    protected URLConnection openConnection(URL u, Proxy p) throws IOException {
        return target(u).openConnection(Proxy.NO_PROXY);
    }

    @Override
    protected int getDefaultPort() {
        return 443;
    }

    /** No name lookups: URL.equals/hashCode compare host names only. */
    @Override
    protected InetAddress getHostAddress(URL u) {
        return null;
    }

    static URL target(URL u) throws IOException {
        String host = u.getHost().toLowerCase(Locale.ROOT);
        String port = System.getProperty(PORT_PROPERTY + host);
        if (port == null) throw new UnknownHostException(host);
        String file = u.getFile(); // path + "?" + query
        if (!file.startsWith("/")) file = "/" + file;
        return new URL("http", "127.0.0.1", Integer.parseInt(port), file);
    }
}
