/*
 * Serves billing endpoints from one Wallet part of the shared Store, keyed by user id: cards and
 * bank accounts sit in its maps, and transactions go through its add, of, balance and withdrawable
 * methods. Sensitive fields arrive encrypted, are opened with Wallet.decrypt and checked, then
 * stored masked and encrypted again, so get-payment-details sends back only encrypted masked
 * values. A payout needs a verified bank account, and verification needs the deposit amount sent
 * to the Outbox when the account was saved. The summaries read the user's cash and credit
 * transactions back from the Wallet.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static backend.StubServer.Access.SESSION;

/**
 * Stands in for the backend's billing and account endpoints: the payment
 * card (billing/save-card-details, delete-credit-card), the bank account with its verification
 * deposit (save-bank-account-details, verify-bank-account, delete-bank-account), both read back
 * by billing/get-payment-details, withdrawals (billing/withdraw-cash, a payout: declined unless a
 * test sets {@link Wallet#payoutsPaid}), the cash and credit history
 * (transaction/get-credit-summary) and the GST summary by quarter
 * (transaction/get-credit-summary-monthly).
 * The deposit that verifies a bank account is "sent" to the {@link Outbox} (channel "bank", to the
 * masked account "***** 1234" as the app shows it).
 */
public final class BillingApi implements Endpoints {
    /**
     * Draws the random verification deposit for each saved bank account.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    /** GST in Australia: one eleventh of a GST-inclusive price. */
    private static final BigDecimal GST_SHARE = new BigDecimal(11);

    @Override
    public void register(StubServer s) {
        Wallet w = s.store.part(Wallet.class);
        // Wallet's drawer is set to the Store's Wallets part before any handler can run.
        w.drawer = s.store.part(Wallets.class);
        Outbox outbox = s.outbox;

        s.app("POST", "billing/get-payment-details", SESSION, r -> {
            r.requireSelf();
            Map<String, Object> data = Reply.map();
            Wallet.Card c = w.cards.get(r.user.id);
            // Each section is added only when the user has saved that item; the CCV is always sent
            // empty since it is never stored.
            if (c != null) {
                data.put("card_details", Reply.map("card_holder_name", c.holderName, "card_no", c.maskedNumber,
                        "ccv", "", "expiry_month", c.expiryMonth, "expiry_year", c.expiryYear,
                        "address1", c.address1, "address2", c.address2, "city", c.city, "state", c.state,
                        "country", c.country, "zip", c.zip));
            }
            Wallet.Bank b = w.banks.get(r.user.id);
            if (b != null) {
                data.put("bank_account_details", Reply.map("bank_account_name", b.name,
                        "bank_account_no", b.maskedNumber, "bsb_code", b.maskedBsb,
                        "created_date", b.createdDate, "is_verified", b.verified));
            }
            return Reply.ok("Payment details", data);
        });

        s.app("POST", "billing/save-card-details", SESSION, r -> {
            r.requireSelf();
            String holder = r.required("card_holder_name", "Please enter the card holder name");
            // Spaces are stripped after decrypting, then 13 to 19 digits and a passing Luhn
            // checksum are required.
            String number = Wallet.decrypt(r.required("card_no", "Please enter the card number"), "card number")
                    .replace(" ", "");
            if (!number.matches("[0-9]{13,19}") || !Wallet.luhn(number)) {
                throw new Fail(422, "The card number is not valid");
            }
            String ccv = Wallet.decrypt(r.required("ccv", "Please enter the CCV"), "CCV");
            if (!ccv.matches("[0-9]{3,4}")) {
                throw new Fail(422, "The CCV is not valid");
            }
            int month = number(Wallet.decrypt(r.required("expiry_month", "Please select the expiry date"), "expiry date"));
            int year = number(Wallet.decrypt(r.required("expiry_year", "Please select the expiry date"), "expiry date"));
            Calendar now = Calendar.getInstance();
            // Both sides count months as year times 12 plus month, and Calendar.MONTH is
            // zero-based, hence the +1. A card expiring this month passes, last month's gives 422,
            // and a two-digit year such as 27 counts as year 27 and so always reads as expired.
            if (month < 1 || month > 12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
                throw new Fail(422, "The card has expired");
            }
            Wallet.Card c = new Wallet.Card();
            c.holderName = holder;
            // Only the last four digits are kept, through mask, and the CCV is dropped after the
            // check.
            c.maskedNumber = Wallet.encrypt(Wallet.mask(number, 4));
            c.expiryMonth = Wallet.encrypt(String.valueOf(month));
            c.expiryYear = Wallet.encrypt(String.valueOf(year));
            c.address1 = r.str("address1");
            c.address2 = r.str("address2");
            c.city = r.str("city");
            c.state = r.str("state");
            c.country = r.str("country");
            c.zip = r.str("zip");
            w.cards.put(r.user.id, c);
            return Reply.ok("Your card has been saved", null);
        });

        s.app("POST", "billing/delete-credit-card", SESSION, r -> {
            r.requireSelf();
            // Map.remove returns null when no card was saved, which gives 404.
            if (w.cards.remove(r.user.id) == null) {
                throw new Fail(404, "You have no card saved");
            }
            return Reply.ok("Your card has been removed", null);
        });

        s.app("POST", "billing/save-bank-account-details", SESSION, r -> {
            r.requireSelf();
            String name = Wallet.decrypt(r.required("bank_account_name", "Please enter the account holder name"),
                    "account holder name");
            String number = Wallet.decrypt(r.required("bank_account_no", "Please enter the account number"), "account number");
            String bsb = Wallet.decrypt(r.required("bsb_code", "Please enter the BSB"), "BSB");
            // Checked after decrypting, because a non-empty encrypted field can still open to an
            // empty name.
            if (name.isEmpty()) {
                throw new Fail(422, "Please enter the account holder name");
            }
            if (!bsb.matches("[0-9]{6}")) {
                throw new Fail(422, "The BSB must be 6 digits");
            }
            if (!number.matches("[0-9]{4,10}")) {
                throw new Fail(422, "The account number is not valid");
            }
            Wallet.Bank b = new Wallet.Bank();
            b.name = Wallet.encrypt(name);
            b.maskedNumber = Wallet.encrypt(Wallet.mask(number, 4));
            // The account number keeps its last 4 digits and the BSB its last 3.
            b.maskedBsb = Wallet.encrypt(Wallet.mask(bsb, 3));
            b.createdDate = Wallet.now();
            // nextInt(99) gives 0 to 98, so the deposit runs from 0.01 to 0.99 dollars; a draw of
            // 41 gives 42 cents, shown as 0.42.
            b.deposit = new BigDecimal(1 + RANDOM.nextInt(99)).movePointLeft(2);
            // Saving again replaces the stored account, its deposit and its verification with a
            // new record.
            w.banks.put(r.user.id, b);
            // The number has at least 4 digits by the check above, so this substring cannot fail.
            String shown = "***** " + number.substring(number.length() - 4);
            outbox.send("bank", shown, "Deposit of $" + b.deposit.toPlainString() + " from Canya to verify your account",
                    b.deposit.toPlainString());
            return Reply.ok("Your bank account has been added. We have made a small deposit to verify it.", Reply.map());
        });

        s.app("POST", "billing/verify-bank-account", SESSION, r -> {
            r.requireSelf();
            Wallet.Bank b = w.banks.get(r.user.id);
            if (b == null) {
                throw new Fail(404, "Please add a bank account first");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.required("verification_amount", "Please enter the deposit amount"));
            } catch (NumberFormatException e) {
                throw new Fail(422, "Please enter the deposit amount");
            }
            // compareTo ignores scale, so an entered "0.4" matches a 0.40 deposit where equals
            // would not.
            if (amount.compareTo(b.deposit) != 0) {
                throw new Fail(422, "The amount does not match our deposit");
            }
            b.verified = 1;
            return Reply.ok("Your bank account has been verified", null);
        });

        s.app("POST", "billing/delete-bank-account", SESSION, r -> {
            r.requireSelf();
            if (w.banks.remove(r.user.id) == null) {
                throw new Fail(404, "You have no bank account saved");
            }
            return Reply.ok("Your bank account has been removed", null);
        });

        s.app("POST", "billing/withdraw-cash", SESSION, r -> {
            r.requireSelf();
            Wallet.Bank b = w.banks.get(r.user.id);
            if (b == null || b.verified != 1) {
                throw new Fail(422, "Please verify your bank account details to withdraw cash.");
            }
            // Whole dollars only; the order of checks gives the minimum first, then the
            // withdrawable amount, then the payout decision.
            int amount = number(r.required("amount", "Please enter an amount"));
            int min = minimumWithdrawal();
            if (amount < min) {
                throw new Fail(422, "The least you can withdraw is $" + min);
            }
            if (amount > w.withdrawable(r.user.id)) {
                throw new Fail(422, "The amount is more than you can withdraw.");
            }
            // A declined payout answers 402 before anything is recorded, so the balance is
            // unchanged.
            if (!Wallet.payoutsPaid) {
                throw new Fail(402, "Your withdrawal was declined. No money has been moved.");
            }
            // Only a paid payout records money out of the cash account.
            w.add(r.user.id, false, Wallet.MONEY_OUT, Wallet.WITHDRAWAL, new BigDecimal(amount), "Withdrawal to bank account", false);
            return Reply.ok("$" + amount + " is on its way to your bank account", null);
        });

        s.app("POST", "transaction/get-credit-summary", SESSION, r -> {
            r.requireSelf();
            return Reply.ok("Account details", Reply.map(
                    "cash", account(w, r.user.id, false), "credit", account(w, r.user.id, true)));
        });

        s.app("POST", "transaction/get-credit-summary-monthly", SESSION, r -> {
            r.requireSelf();
            return Reply.ok("GST summary", Reply.map("quarters", quarters(w.of(r.user.id, false))));
        });
    }

    private static Map<String, Object> account(Wallet w, String userId, boolean credit) {
        List<Object> list = new ArrayList<>();
        List<Wallet.Transaction> all = w.of(userId, credit);
        // Walks the list from its end, so transactions are listed in the reverse of the order
        // Wallet.of returns them.
        for (int i = all.size() - 1; i >= 0; i--) {
            Wallet.Transaction t = all.get(i);
            list.add(Reply.map("account_transaction_id", t.id, "account_type", t.accountType,
                    "amount", t.amount.toPlainString(), "transaction_amount", t.amount.toPlainString(),
                    "created_date", t.createdDate, "description", t.description, "payment_source", 0,
                    "payment_type", credit ? 2 : 1, "pending_payment", t.pending, "transaction_type", t.type));
        }
        // payment_type is 2 for the credit account and 1 for cash; the balance goes out as a
        // double.
        return Reply.map("balance_amount", w.balance(userId, credit).doubleValue(), "transactions", list);
    }

    /**
     * The job earnings (cash money in from jobs) of the current Australian financial year by
     * quarter (Q1 = Jul–Sep …), each with its months' sales and the GST in them.
     */
    private static List<Object> quarters(List<Wallet.Transaction> cash) {
        String year = financialYear(Wallet.now());
        Map<Integer, Map<Integer, BigDecimal>> byQuarter = new TreeMap<>();
        for (Wallet.Transaction t : cash) {
            // Only cash money in from jobs dated in the same financial year as now counts toward
            // sales.
            if (t.type != Wallet.MONEY_IN || t.accountType != Wallet.JOB || !financialYear(t.createdDate).equals(year)) {
                continue;
            }
            // The month is read from characters 5 to 7 of a "yyyy-MM-dd" date.
            int month = Integer.parseInt(t.createdDate.substring(5, 7));
            // Shifts July to quarter 1: July (7+5)%12=0 gives 1, September 14%12=2 gives 1,
            // October gives 2, January 6/3 gives 3, June 11/3 gives 4.
            int quarter = (month + 5) % 12 / 3 + 1;
            byQuarter.computeIfAbsent(quarter, q -> new TreeMap<>()).merge(month, t.amount, BigDecimal::add);
        }
        // English short month names, indexed by month minus 1.
        String[] names = new DateFormatSymbols(Locale.ENGLISH).getShortMonths();
        List<Object> list = new ArrayList<>();
        // The TreeMaps keep quarters and months in ascending order, and a quarter with no earnings
        // does not appear.
        for (Map.Entry<Integer, Map<Integer, BigDecimal>> q : byQuarter.entrySet()) {
            List<Object> months = new ArrayList<>();
            // Scale 2 makes totals print with cents even when a quarter's amounts have none.
            BigDecimal total = BigDecimal.ZERO.setScale(2);
            for (Map.Entry<Integer, BigDecimal> m : q.getValue().entrySet()) {
                months.add(Reply.map("month", names[m.getKey() - 1], "amount", m.getValue().toPlainString()));
                total = total.add(m.getValue());
            }
            // GST is a eleventh of the GST-inclusive total, rounded half up to cents: 110.00 gives
            // 10.00, 100.00 gives 9.09.
            BigDecimal gst = total.divide(GST_SHARE, 2, RoundingMode.HALF_UP);
            list.add(Reply.map("quarter", q.getKey(), "months", months, "summary", Reply.map(
                    "total_sales", total.toPlainString(), "gst_payable", gst.toPlainString(),
                    "gst_paid_amount", "0.00", "non_capital_purchases", "0.00")));
        }
        return list;
    }

    /** The financial year (July to June) a "yyyy-MM-dd …" date falls in, named by its last year. */
    private static String financialYear(String date) {
        int year = Integer.parseInt(date.substring(0, 4));
        // July to December belong to the year named by the following calendar year; January to
        // June keep their own year.
        return String.valueOf(Integer.parseInt(date.substring(5, 7)) >= 7 ? year + 1 : year);
    }

    private static int number(String text) {
        try {
            // Trims first, so " 50 " reads as 50, while "12.5" or "" gives 422.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new Fail(422, "Please enter a whole number");
        }
    }

    /** The master data's least withdrawal (withdrawl_min_limit in stubs/master-data.json). */
    private static int minimumWithdrawal() throws Exception {
        // The master data file is read again on every withdrawal, so changes to the limit apply to
        // the next request.
        String text = new String(Files.readAllBytes(new File(StubServer.stubsDir(), "master-data.json").toPath()),
                StandardCharsets.UTF_8);
        JsonObject data = JsonParser.parseString(text).getAsJsonObject();
        return data.get("withdrawl_min_limit").getAsInt();
    }
}
