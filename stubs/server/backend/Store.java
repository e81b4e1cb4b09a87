package backend;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in backend's data, in memory: users, their sessions (access tokens this server
 * issued) and the phone verification codes it sent. A group's own tables live in its own class;
 * {@link #part} keeps one instance of each so all handlers share it.
 */
public final class Store {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Users by id. */
    public final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<Class<?>, Object> parts = new HashMap<>();
    private int lastId = 1000;

    /** The shared instance of a group's own data class (made on first use, public no-arg constructor). */
    @SuppressWarnings("unchecked")
    public synchronized <T> T part(Class<T> type) {
        try {
            Object p = parts.get(type);
            if (p == null) {
                p = type.getDeclaredConstructor().newInstance();
                parts.put(type, p);
            }
            return (T) p;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new id, unique across this store ("1001", "1002" …). */
    public String newId() {
        return String.valueOf(++lastId);
    }

    public User add(User user) {
        user.id = newId();
        users.put(user.id, user);
        return user;
    }

    public User byPhone(String countryCode, String phone) {
        for (User u : users.values()) {
            if (!phone.isEmpty() && u.phone.equals(phone) && u.countryCode.equals(countryCode)) {
                return u;
            }
        }
        return null;
    }

    public User byEmail(String email) {
        for (User u : users.values()) {
            if (!email.isEmpty() && u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    public User bySocialId(String socialId) {
        for (User u : users.values()) {
            if (!socialId.isEmpty() && u.socialId.equals(socialId)) {
                return u;
            }
        }
        return null;
    }

    public User byReferralCode(String code) {
        for (User u : users.values()) {
            if (u.referralCode.equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    /** Opens a session for the user and returns its access token. */
    public String openSession(User user) {
        String token = random("0123456789abcdef", 40);
        sessions.put(token, user.id);
        return token;
    }

    /** The user of a live session, or null. */
    public User session(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    public void closeSession(String token) {
        sessions.remove(token);
    }

    /** Deletes the user and ends all their sessions. */
    public void remove(User user) {
        users.remove(user.id);
        for (Iterator<String> it = sessions.values().iterator(); it.hasNext(); ) {
            if (it.next().equals(user.id)) {
                it.remove();
            }
        }
    }

    /** Makes and keeps a new 3-digit code for the phone (replacing any earlier one). */
    public String newPhoneCode(String countryCode, String phone) {
        String code = random("0123456789", 3);
        codes.put(countryCode + phone, code);
        return code;
    }

    /** Whether the code is the last one sent to the phone; a matching code is used up. */
    public boolean usePhoneCode(String countryCode, String phone, String code) {
        if (!code.isEmpty() && code.equals(codes.get(countryCode + phone))) {
            codes.remove(countryCode + phone);
            return true;
        }
        return false;
    }

    /** A new referral code: six upper-case letters and digits, unused. */
    public String newReferralCode() {
        String code;
        do {
            code = random("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6);
        } while (byReferralCode(code) != null);
        return code;
    }

    public static String random(String alphabet, int length) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) {
            s.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return s.toString();
    }
}
