package backend;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the stand-in backend ({@link StubServer}) once per JVM, for tests and the start: call
 * {@link #start()} (e.g. in @BeforeClass). The server is loaded by the system class loader, so
 * every Robolectric sandbox (each has its own class loader) reaches the same one; these methods
 * therefore pass only JDK types.
 */
public final class TestServer {
    private TestServer() {
    }

    public static void start() {
        call("startOnce");
    }

    /** Stops it (a later start() starts a new one with empty data). */
    public static void stop() {
        call("stop");
    }

    /** The code in the last text or e-mail the server sent to {@code to} (e.g. "+61" + "412345678"), or null. */
    public static String lastCode(String to) {
        return (String) call("lastCode", to);
    }

    /** Every text and e-mail the server sent, as "channel to recipient: text". */
    @SuppressWarnings("unchecked")
    public static List<String> outbox() {
        return new ArrayList<>((List<String>) call("outboxLines"));
    }

    /** Called through {@link #call} inside the system class loader's copy. */
    static String lastCodeHere(String to) {
        return StubServer.get().outbox.lastCode(to);
    }

    static List<String> outboxLinesHere() {
        List<String> lines = new ArrayList<>();
        for (Outbox.Message m : StubServer.get().outbox.all()) {
            lines.add(m.toString());
        }
        return lines;
    }

    static void startOnceHere() throws Exception {
        StubServer.startOnce();
    }

    static void stopHere() {
        StubServer.stopRunning();
    }

    private static Object call(String name, Object... args) {
        try {
            Class<?> c = Class.forName(TestServer.class.getName(), true, ClassLoader.getSystemClassLoader());
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name + "Here")) {
                    m.setAccessible(true);
                    return m.invoke(null, args);
                }
            }
            throw new NoSuchMethodException(name);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server: " + name, e);
        }
    }
}
