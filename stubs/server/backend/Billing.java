package backend;

import java.util.function.BiPredicate;

/**
 * Stands in for the card payment processor the backend charges through. It answers every charge
 * unpaid (declined). Only test code may replace {@link #charge} (in the system class loader's copy,
 * where the server runs) to follow the paid path.
 */
public final class Billing {
    private Billing() {
    }

    /** Decides a charge of the amount (dollars) to the user's card: true = paid. */
    public static volatile BiPredicate<String, Double> charge = (userId, amount) -> false;
}
