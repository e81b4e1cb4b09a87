package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the backend's wallet balances (user/get-wallet-balance, kept through
 * {@code store.part(Wallets.class)}): each user's credit in dollars, changed by the payment and
 * credit endpoints as money is earned, paid or withdrawn.
 */
public final class Wallets {
    private final Map<String, BigDecimal> balances = new HashMap<>();

    public BigDecimal balance(String userId) {
        return balances.getOrDefault(userId, BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
    }

    /** Adds the amount (negative to take it off) and returns the new balance. */
    public BigDecimal add(String userId, BigDecimal amount) {
        BigDecimal balance = balance(userId).add(amount);
        balances.put(userId, balance);
        return balance(userId);
    }
}
