package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's backend (https://api.app.example/v1/, images host) and the other
 * outside HTTP servers the app, its SDK and its libraries call (SDK backend, Google web APIs, S3):
 * one in-process HTTPS server on 127.0.0.1:443 (plus plain HTTP on :80, and any port a group asks
 * for with {@link #port}) that keeps its data in
 * memory ({@link Store}) and computes every answer from the request and what it stored.
 * stubs/hosts (-Djdk.net.hosts.file) points the host names at 127.0.0.1; the certificate
 * (stubs/server.p12, made by stubs/make-cert.sh) is the one the app bundles as res/raw/canya_cert.
 * All handlers run on one thread, so stored data needs no locking.
 *
 * Adding endpoints (one group per file, nothing else to edit):
 * write {@code public final class XxxApi implements Endpoints} in package backend (the class
 * name must end in "Api"; a public no-argument constructor), and in {@code register(StubServer s)}
 * add its routes, e.g.
 * {@code s.app("POST", "job/direct-request", Access.SESSION, r -> Reply.ok("Job requested", data))}
 * ({@link #app} = host api.app.example under /v1/; {@link #on} takes any host, path and a
 * trailing "*" for a path prefix). The server finds every *Api class at start. {@link Access}
 * says what is checked before the handler runs ({@link Request#user} is the signed-in user for
 * SESSION and KEY). Handlers read {@link Request} (attributes JSON, form fields, multipart parts,
 * headers), keep data in {@link Store} (users; a group keeps its own tables in its own class or
 * in a new file and reaches them through {@code store.part(Class)}), send texts/e-mails through
 * {@link Outbox}, answer with {@link Reply} (the envelope the app parses) or throw {@link Fail}
 * for the app's error cases. Tests start it with {@link TestServer#start()}.
 */
public final class StubServer {

    /** The app's API host; its paths start with /v1/. */
    public static final String APP_HOST = "api.app.example";

    /** What the server checks before a handler runs. */
    public enum Access {
        /** Nothing (outside APIs that take no app headers). */
        OPEN,
        /** x-canya-nonce/x-canya-signature as the app computes them, with the key header if sent. */
        SIGNED,
        /** SIGNED, and x-canya-authentication-key must be a session this server opened (else 412). */
        SESSION,
        /** Only the key header must be a live session (image upload/delete). */
        KEY
    }

    /** An endpoint's code. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static StubServer running;

    public final Store store = new Store();
    public final Outbox outbox = new Outbox();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private final Map<Integer, Boolean> ports = new java.util.TreeMap<>(Map.of(443, true, 80, false));
    private ExecutorService executor;

    /** Starts the server once in this class loader and returns it (tests use {@link TestServer}). */
    public static synchronized StubServer startOnce() throws Exception {
        if (running == null) {
            StubServer server = new StubServer();
            server.start();
            running = server;
        }
        return running;
    }

    public static synchronized StubServer get() {
        return running;
    }

    public static synchronized void stopRunning() {
        if (running != null) {
            running.stop();
            running = null;
        }
    }

    /** Stand-alone run: {@code java -cp <test class path> backend.StubServer}. */
    public static void main(String[] args) throws Exception {
        startOnce();
        System.out.println("[stub-server] running; Ctrl-C stops it");
        Thread.currentThread().join();
    }

    /** The folder of the server's files (stubs/): -Dstubs.dir, else ./stubs. */
    public static File stubsDir() {
        return new File(System.getProperty("stubs.dir", "stubs"));
    }

    public void start() throws Exception {
        for (Endpoints group : findGroups()) {
            group.register(this);
        }
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        SSLContext ssl = sslContext();
        for (Map.Entry<Integer, Boolean> port : ports.entrySet()) {
            InetSocketAddress address = new InetSocketAddress("127.0.0.1", port.getKey());
            try {
                if (port.getValue()) {
                    HttpsServer https = HttpsServer.create(address, 0);
                    https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                    listen(https);
                } else {
                    listen(HttpServer.create(address, 0));
                }
            } catch (java.io.IOException e) {
                if (port.getKey() == 443) {
                    throw e;
                }
                System.out.println("[stub-server] not listening on :" + port.getKey() + ": " + e);
            }
        }
        System.out.println("[stub-server] listening on 127.0.0.1 " + ports + " (port=TLS) with " + routes.size() + " routes");
    }

    public void stop() {
        for (HttpServer s : servers) {
            s.stop(0);
        }
        servers.clear();
        executor.shutdownNow();
    }

    /** Also listens on this port (TLS or plain HTTP); call from {@link Endpoints#register}. */
    public void port(int port, boolean tls) {
        ports.put(port, tls);
    }

    /** Adds a route on the app's API host: path relative to https://api.app.example/v1/. */
    public void app(String method, String path, Access access, Handler handler) {
        on(method, APP_HOST, "/v1/" + path, access, handler);
    }

    /** Adds a route; a path ending in "*" matches every path with that prefix. */
    public void on(String method, String host, String path, Access access, Handler handler) {
        String key = method + " " + host + path;
        if (routes.containsKey(key)) {
            throw new IllegalStateException("route added twice: " + key);
        }
        routes.put(key, new Route(access, handler));
    }

    private void listen(HttpServer server) {
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        server.start();
        servers.add(server);
    }

    private void serve(HttpExchange exchange) {
        Reply reply;
        Request request = null;
        try {
            request = new Request(exchange);
            Route route = find(request.method + " " + request.host + request.path);
            if (route == null) {
                reply = Reply.error(404, "No such endpoint: " + request.method + " " + request.path);
            } else {
                check(route.access, request);
                reply = route.handler.handle(request);
            }
        } catch (Fail f) {
            reply = Reply.error(f.status, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "Server error: " + e);
        }
        System.out.println("[stub-server] " + (request == null ? "?" : request.method + " " + request.host + request.path)
                + " -> " + reply.status);
        try {
            byte[] body = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            reply.headers.forEach(exchange.getResponseHeaders()::set);
            exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private Route find(String key) {
        Route route = routes.get(key);
        if (route != null) {
            return route;
        }
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String k = e.getKey();
            if (k.endsWith("*") && key.startsWith(k.substring(0, k.length() - 1))) {
                return e.getValue();
            }
        }
        return null;
    }

    private void check(Access access, Request r) {
        if (access == Access.OPEN) {
            return;
        }
        if (APP_HOST.equals(r.host) && !"v1".equals(r.header("x-canya-api-version-key"))) {
            throw new Fail(426, "This version of the app is no longer supported");
        }
        String key = r.header("x-canya-authentication-key");
        if (access == Access.SESSION || access == Access.KEY) {
            r.user = store.session(key);
            if (r.user == null) {
                throw new Fail(412, "Your session has expired. Please sign in again.");
            }
        }
        if (access != Access.KEY && !Signature.matches(r, key == null ? "" : key)) {
            throw new Fail(401, "Invalid request signature");
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = "canya-stub".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(stubsDir(), "server.p12"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, pass);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        // Robolectric puts Conscrypt first among the JVM's security providers; the JDK's TLS
        // classes set up their EC groups once per JVM and fail on Conscrypt's EC parameters, so
        // they are set up here with the JDK's own providers.
        List<Provider> all = java.util.Arrays.asList(Security.getProviders());
        for (Provider p : all) {
            if (p.getName().startsWith("Conscrypt")) {
                Security.removeProvider(p.getName());
            }
        }
        try {
            context.createSSLEngine();
        } finally {
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getName().startsWith("Conscrypt")) {
                    Security.insertProviderAt(all.get(i), i + 1);
                }
            }
        }
        return context;
    }

    /** Every class backend.*Api that implements Endpoints, from the folder or jar this class is in. */
    private static List<Endpoints> findGroups() throws Exception {
        List<String> names = new ArrayList<>();
        URL here = StubServer.class.getProtectionDomain().getCodeSource().getLocation();
        File where = new File(here.toURI());
        if (where.isDirectory()) {
            String[] files = new File(where, "backend").list();
            for (String f : files == null ? new String[0] : files) {
                names.add("backend/" + f);
            }
        } else {
            try (JarFile jar = new JarFile(where)) {
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    names.add(e.nextElement().getName());
                }
            }
        }
        List<Endpoints> groups = new ArrayList<>();
        java.util.Collections.sort(names);
        for (String name : names) {
            if (name.matches("backend/[A-Za-z0-9]+Api\\.class")) {
                Class<?> c = Class.forName(name.replace('/', '.').replace(".class", ""), true,
                        StubServer.class.getClassLoader());
                if (Endpoints.class.isAssignableFrom(c)) {
                    groups.add((Endpoints) c.getDeclaredConstructor().newInstance());
                }
            }
        }
        return groups;
    }

    private static final class Route {
        final Access access;
        final Handler handler;

        Route(Access access, Handler handler) {
            this.access = access;
            this.handler = handler;
        }
    }
}
