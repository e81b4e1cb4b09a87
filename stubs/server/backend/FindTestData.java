package backend;

import java.lang.reflect.Method;
import java.math.BigDecimal;

/**
 * For tests of the find part: changes to the stand-in backend's data that in production come
 * from other parts of the backend (a wallet credited by a paid job, jobs counted on the tab
 * badges). Like {@link TestServer}, it
 * reaches the server in the system class loader and passes only JDK types.
 */
public final class FindTestData {
    private FindTestData() {
    }

    /** Credits the wallet of the account with this mobile number by the amount in dollars. */
    public static void credit(String countryCode, String phone, String amount) {
        call("credit", countryCode, phone, amount);
    }

    /**
     * Counts jobs for the account with this mobile number: upcoming bookings, booking history,
     * work requests, upcoming work.
     */
    public static void jobs(String countryCode, String phone, int upcoming, int history, int requests, int work) {
        call("jobs", countryCode, phone, upcoming, history, requests, work);
    }

    static void jobsHere(String countryCode, String phone, int upcoming, int history, int requests, int work) {
        Store store = StubServer.get().store;
        final String id = store.byPhone(countryCode, phone).id;
        final int[] counts = {upcoming, history, requests, work};
        store.part(Badges.class).counters.add(user -> id.equals(user.id) ? counts.clone() : new int[4]);
    }

    static void creditHere(String countryCode, String phone, String amount) {
        Store store = StubServer.get().store;
        store.part(Wallets.class).add(store.byPhone(countryCode, phone).id, new BigDecimal(amount));
    }

    private static void call(String name, Object... args) {
        try {
            Class<?> c = Class.forName(FindTestData.class.getName(), true, ClassLoader.getSystemClassLoader());
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name + "Here")) {
                    m.setAccessible(true);
                    m.invoke(null, args);
                    return;
                }
            }
            throw new NoSuchMethodException(name);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server: " + name, e);
        }
    }
}
