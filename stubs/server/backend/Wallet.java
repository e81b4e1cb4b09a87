package backend;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.CryptorException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stands in for the backend's payment records and its payment provider: each user's card and
 * bank account (stored masked, the way the app shows them: the card's last four digits, the
 * account's last four and the BSB's last three, encrypted as the app encrypts them), the small
 * deposit that verifies a bank account, and the user's cash and credit transactions. Payouts
 * (withdrawals) are declined unless test code sets {@link #payoutsPaid}. Other groups record money
 * that reaches a user (a paid job …) through {@link #add}; cash moves the drawer's balance
 * ({@link Wallets}) with it.
 */
public final class Wallet {
    /** The key the app encrypts card and bank fields with (CanyaUtils.ENCRYPTED_DECRYPTED_KEY). */
    private static final String KEY = "<SECRET_KEY>";
    /** transaction_type as the app reads it: 2 money in (shown "$"), 1 money out (shown "-$"). */
    public static final int MONEY_IN = 2, MONEY_OUT = 1;
    /** account_type: 5 is a referral bonus (the app counts these); 1 a job, 3 a withdrawal. */
    public static final int JOB = 1, WITHDRAWAL = 3, REFERRAL_BONUS = 5;

    /**
     * The payment provider's answer to payouts: false (declined) unless a test sets it. Only test
     * code sets it (through the system class loader's copy, as {@link TestServer} reaches the server).
     */
    public static volatile boolean payoutsPaid;

    /** A user's card, masked. */
    static final class Card {
        String holderName, maskedNumber, expiryMonth, expiryYear;
        String address1, address2, city, state, country, zip;
    }

    /** A user's bank account, masked, with its verification deposit. */
    static final class Bank {
        String name, maskedNumber, maskedBsb, createdDate;
        BigDecimal deposit;
        int verified;
    }

    /** One cash or credit transaction. */
    static final class Transaction {
        String id, description, createdDate;
        BigDecimal amount;
        int type, accountType, pending;
        boolean credit;
    }

    final Map<String, Card> cards = new HashMap<>();
    final Map<String, Bank> banks = new HashMap<>();
    final Map<String, List<Transaction>> transactions = new HashMap<>();
    /** The drawer's balances, which cash moves (set when the billing endpoints are registered). */
    Wallets drawer;
    private int lastId;

    /**
     * Records money in or out of a user's cash (credit = false) or credit (credit = true) account.
     * A pending transaction counts in the balance but cannot be withdrawn yet.
     */
    public synchronized void add(String userId, boolean credit, int type, int accountType, BigDecimal amount,
                                 String description, boolean pending) {
        Transaction t = new Transaction();
        t.id = String.valueOf(++lastId);
        t.credit = credit;
        t.type = type;
        t.accountType = accountType;
        t.amount = amount.setScale(2, RoundingMode.HALF_UP);
        t.description = description;
        t.pending = pending ? 1 : 0;
        t.createdDate = now();
        transactions.computeIfAbsent(userId, k -> new ArrayList<>()).add(t);
        if (!credit && drawer != null) {
            drawer.add(userId, type == MONEY_IN ? t.amount : t.amount.negate());
        }
    }

    List<Transaction> of(String userId, boolean credit) {
        List<Transaction> list = new ArrayList<>();
        for (Transaction t : transactions.getOrDefault(userId, new ArrayList<>())) {
            if (t.credit == credit) {
                list.add(t);
            }
        }
        return list;
    }

    BigDecimal balance(String userId, boolean credit) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (Transaction t : of(userId, credit)) {
            sum = t.type == MONEY_IN ? sum.add(t.amount) : sum.subtract(t.amount);
        }
        return sum;
    }

    /** The cash balance less pending money in, in whole dollars (what the app lets the user withdraw). */
    int withdrawable(String userId) {
        BigDecimal pending = BigDecimal.ZERO;
        for (Transaction t : of(userId, false)) {
            if (t.pending == 1 && t.type == MONEY_IN) {
                pending = pending.add(t.amount);
            }
        }
        return balance(userId, false).subtract(pending).setScale(0, RoundingMode.DOWN).intValue();
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /** Decrypts a field the app encrypted (CanyaUtils.getEncryptedString); 422 when it is not one. */
    static String decrypt(String text, String what) {
        try {
            byte[] data = Base64.getMimeDecoder().decode(text.replaceAll("\\s", ""));
            return new String(new AES256JNCryptor().decryptData(data, KEY.toCharArray()), StandardCharsets.UTF_8).trim();
        } catch (CryptorException | IllegalArgumentException e) {
            throw new Fail(422, "The " + what + " could not be read");
        }
    }

    /** Encrypts a stored field the way the app decrypts it (CanyaUtils.getDecryptedString). */
    static String encrypt(String text) {
        try {
            return Base64.getEncoder().encodeToString(new AES256JNCryptor().encryptData(
                    text.getBytes(StandardCharsets.UTF_8), KEY.toCharArray()));
        } catch (CryptorException e) {
            throw new IllegalStateException(e);
        }
    }

    /** All but the last {@code keep} characters replaced by '*'. */
    static String mask(String digits, int keep) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < digits.length() - keep; i++) {
            s.append('*');
        }
        return s.append(digits.substring(Math.max(0, digits.length() - keep))).toString();
    }

    /** The Luhn check card numbers carry. */
    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }
}
