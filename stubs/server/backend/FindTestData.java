package backend;

import java.lang.reflect.Method;
import java.math.BigDecimal;

/**
 * For tests of the find part: changes to the stand-in backend's data that in production come
 * from other parts of the backend (a wallet credited by a paid job, jobs clients asked for). Like {@link TestServer}, it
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
     * A job the client with this mobile number asked for (a direct request to the provider with
     * the other number), now in the given status (Jobs' status numbers).
     */
    public static void job(String countryCode, String clientPhone, String providerPhone, int serviceId, int status) {
        call("job", countryCode, clientPhone, providerPhone, serviceId, status);
    }

    static void jobHere(String countryCode, String clientPhone, String providerPhone, int serviceId, int status) {
        Store store = StubServer.get().store;
        Jobs.Job job = new Jobs.Job();
        job.jobType = Jobs.DIRECT;
        job.clientId = store.byPhone(countryCode, clientPhone).id;
        job.providerId = store.byPhone(countryCode, providerPhone).id;
        job.serviceId = serviceId;
        job.status = status;
        store.part(Jobs.class).add(job);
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
