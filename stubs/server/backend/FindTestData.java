package backend;

import java.lang.reflect.Method;
import java.math.BigDecimal;

/**
 * For tests of the find part: changes to the stand-in backend's data that in production come
 * from other parts of the backend (a wallet credited by a paid job). Like {@link TestServer}, it
 * reaches the server in the system class loader and passes only JDK types.
 */
public final class FindTestData {
    private FindTestData() {
    }

    /** Credits the wallet of the account with this mobile number by the amount in dollars. */
    public static void credit(String countryCode, String phone, String amount) {
        call("credit", countryCode, phone, amount);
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
