/*
 * Registers account endpoints on the StubServer as handler lambdas that read form fields from a
 * Request, check them, look up and change users in the server's shared Store, and answer with
 * Reply.ok or by throwing Fail with a status and a message. Phone codes pass through sendCode,
 * which has the Store issue a code and puts it in the Outbox as an SMS; registration and phone
 * sign-in then check it with usePhoneCode. Both of those open a session and return loginData.
 * Handlers on SESSION routes read the signed-in user from r.user.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import static backend.StubServer.Access.SESSION;
import static backend.StubServer.Access.SIGNED;

/**
 * Stands in for the backend's account endpoints: sign-up with e-mail and
 * mobile (verify-email-and-phone, send-registration-verification-code-to-phone, registration),
 * sign-in with a code sent to the mobile (send-verification-code-to-phone, authenticate),
 * Facebook sign-up/sign-in (registration/authenticate with a social id; 400 switches between the
 * two), referral codes, logout, account deletion, forgot-password, user identity and the chat
 * identity token. Codes go to the {@link Outbox}.
 */
public final class AccountApi implements Endpoints {
    /**
     * A net_type of "1" takes the mobile path in registration and authenticate; any other digit
     * string takes the social id path.
     */
    private static final String PHONE_NET_TYPE = "1";

    @Override
    public void register(StubServer s) {
        Store store = s.store;
        Outbox outbox = s.outbox;

        // Email, country and phone are checked before the duplicate lookups, so a malformed field
        // gives 422 before any 409.
        s.app("POST", "user/verify-email-and-phone", SIGNED, r -> {
            String email = email(r);
            String cc = r.required("country_code", "Please select your country");
            String phone = phone(r);
            if (store.byEmail(email) != null) {
                throw new Fail(409, "This email address is already registered");
            }
            if (store.byPhone(cc, phone) != null) {
                throw new Fail(409, "This mobile number is already registered");
            }
            return Reply.ok(sendCode(store, outbox, cc, phone), null);
        });

        // The same as verify-email-and-phone without the email check, for a phone-only sign-up
        // step.
        s.app("POST", "user/send-registration-verification-code-to-phone", SIGNED, r -> {
            String cc = r.required("country_code", "Please select your country");
            String phone = phone(r);
            if (store.byPhone(cc, phone) != null) {
                throw new Fail(409, "This mobile number is already registered");
            }
            return Reply.ok(sendCode(store, outbox, cc, phone), null);
        });

        // The reverse of the sign-up checks: a code is only sent when an account already has this
        // number, otherwise 400 tells the app to sign up.
        s.app("POST", "user/send-verification-code-to-phone", SIGNED, r -> {
            String cc = r.required("country_code", "Please select your country");
            String phone = phone(r);
            if (store.byPhone(cc, phone) == null) {
                throw new Fail(400, "No account is registered with this mobile number. Please sign up.");
            }
            return Reply.ok(sendCode(store, outbox, cc, phone), null);
        });

        s.app("POST", "user/registration", SIGNED, r -> {
            User u = new User();
            u.netType = r.required("net_type", "Please choose how to sign up");
            // loginData later parses net_type with Integer.parseInt, so non-digits are refused
            // here before the user is stored.
            if (!u.netType.matches("[0-9]+")) {
                throw new Fail(422, "Unknown sign-up type");
            }
            u.countryCode = r.str("country_code");
            u.email = r.str("email");
            u.username = r.str("username");
            u.firstName = r.str("first_name");
            u.lastName = r.str("last_name");
            if (PHONE_NET_TYPE.equals(u.netType)) {
                u.phone = phone(r);
                // The phone path requires a well-formed email too; the result is dropped because
                // u.email was already read above.
                email(r);
                if (store.byPhone(u.countryCode, u.phone) != null) {
                    throw new Fail(400, "This mobile number is already registered. Please sign in.");
                }
                // The code must match the one the Store issued for this country code and phone
                // through one of the send endpoints.
                if (!store.usePhoneCode(u.countryCode, u.phone, r.str("phone_verification_code"))) {
                    throw new Fail(422, "The verification code is not correct");
                }
                u.phoneVerified = 1;
            } else {
                // On the social path the email is optional, but a non-empty one must still be well
                // formed.
                u.socialId = r.required("social_id", "The social account id is missing");
                if (store.bySocialId(u.socialId) != null) {
                    throw new Fail(400, "This account is already registered. Please sign in.");
                }
                if (!u.email.isEmpty()) {
                    email(r);
                }
            }
            // A username must have 1 to 32 characters; a 33-character one gives 422.
            if (u.username.isEmpty()) {
                throw new Fail(422, "Please enter a username");
            }
            if (u.username.length() > 32) {
                throw new Fail(422, "Username should not exceed 32 characters");
            }
            if (store.byEmail(u.email) != null) {
                throw new Fail(409, "This email address is already registered");
            }
            u.deviceToken = r.str("device_token");
            u.osType = r.str("os_type");
            u.timeZone = r.str("time_zone");
            u.referralCode = store.newReferralCode();
            // A new SimpleDateFormat per request, since that class is not thread-safe; setting UTC
            // keeps the stored time independent of the server's default zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            u.createdTime = format.format(new Date());
            // The user is stored before openSession, whose access token goes into the reply
            // through loginData.
            store.add(u);
            return Reply.ok("Registered successfully", loginData(u, store.openSession(u)));
        });

        s.app("POST", "user/authenticate", SIGNED, r -> {
            String netType = r.required("net_type", "Please choose how to sign in");
            User u;
            if (PHONE_NET_TYPE.equals(netType)) {
                // Here country_code is read with str, not required, so a missing one is just
                // looked up as given.
                String cc = r.str("country_code");
                u = store.byPhone(cc, phone(r));
                if (u == null) {
                    throw new Fail(400, "No account is registered with this mobile number. Please sign up.");
                }
                if (!store.usePhoneCode(cc, u.phone, r.str("phone_verification_code"))) {
                    throw new Fail(422, "The verification code is not correct");
                }
            } else {
                u = store.bySocialId(r.required("social_id", "The social account id is missing"));
                if (u == null) {
                    throw new Fail(400, "No account is registered with this social account. Please sign up.");
                }
            }
            // Each sign-in overwrites the device token and OS type, even with empty values.
            u.deviceToken = r.str("device_token");
            u.osType = r.str("os_type");
            return Reply.ok("Signed in successfully", loginData(u, store.openSession(u)));
        });

        s.app("POST", "user/validate-referral-code", SESSION, r -> {
            r.requireSelf();
            User u = r.user;
            String message;
            // referralVerified codes as set here: 1 skipped, 2 accepted, 3 rejected. Skipping
            // never downgrades an accepted code.
            if ("1".equals(r.str("skip"))) {
                if (u.referralVerified != 2) {
                    u.referralVerified = 1;
                }
                message = "Referral code skipped";
            } else {
                if (u.referralVerified == 2) {
                    throw new Fail(409, "You have already added a referral code");
                }
                User friend = store.byReferralCode(r.required("referral_code", "Please enter a referral code"));
                // An unknown code or the user's own code still answers 200, with referral_verified
                // 3 in the data.
                if (friend == null || friend == u) {
                    u.referralVerified = 3;
                    message = "This referral code is not valid";
                } else {
                    u.referralVerified = 2;
                    u.referredBy = friend.id;
                    // The referring user's followersCount goes up once per accepted code, since a
                    // second code after acceptance gives 409 above.
                    friend.followersCount++;
                    message = "Referral code added";
                }
            }
            return Reply.ok(message, Reply.map("referral_verified", u.referralVerified));
        });

        s.app("POST", "user/logout", SESSION, r -> {
            // The stored device token is cleared only when the posted one matches it, so signing
            // out from another device leaves it in place.
            if (r.str("device_token").equals(r.user.deviceToken)) {
                r.user.deviceToken = "";
            }
            // The session closed is the one named by the request's authentication header.
            store.closeSession(r.header("x-canya-authentication-key"));
            return Reply.ok("Signed out successfully", null);
        });

        s.app("POST", "user/delete-account", SESSION, r -> {
            r.requireSelf();
            store.remove(r.user);
            return Reply.ok("Your account has been deleted", null);
        });

        s.app("POST", "user/forgot-password", SIGNED, r -> {
            User u = store.byEmail(email(r));
            if (u == null) {
                throw new Fail(404, "No account is registered with this email address");
            }
            // A 6-digit code from Store.random is emailed; the code is also passed as the last
            // argument to outbox.send.
            String code = Store.random("0123456789", 6);
            outbox.send("email", u.email, "Use the code " + code + " to reset your password.", code);
            return Reply.ok("We have sent you an email to reset your password", null);
        });

        s.app("POST", "user/set-user-identity", SESSION, r -> {
            r.requireSelf();
            String type = r.str("user_type");
            // Only "1" or "2" are accepted, so the parseInt below cannot fail.
            if (!type.equals("1") && !type.equals("2")) {
                throw new Fail(422, "Please choose what you want to do");
            }
            r.user.userType = Integer.parseInt(type);
            // An empty time_zone keeps the stored one.
            if (!r.str("time_zone").isEmpty()) {
                r.user.timeZone = r.str("time_zone");
            }
            return Reply.ok("Your choice has been saved", null);
        });

        s.app("POST", "chat/generate-identity-token", SESSION, r -> {
            r.requireSelf();
            String nonce = r.required("nonce", "The chat nonce is missing");
            return Reply.ok("Identity token", Reply.map("identity_token", IdentityTokens.issue(r.user, nonce)));
        });
    }

    private static String email(Request r) {
        String email = r.required("email", "Please enter your email address");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail(422, "Please enter a valid email address");
        }
        return email;
    }

    private static String phone(Request r) {
        String phone = r.required("phone", "Please enter your mobile number");
        // 6 to 15 digits with no plus sign, spaces or dashes: "12345" gives 422, "123456" passes.
        if (!phone.matches("[0-9]{6,15}")) {
            throw new Fail(422, "Please enter a valid mobile number");
        }
        return phone;
    }

    private static String sendCode(Store store, Outbox outbox, String cc, String phone) {
        String code = store.newPhoneCode(cc, phone);
        // The SMS goes to country code and number joined with no separator, e.g. "61" and "123456"
        // give "61123456"; the returned text becomes the reply message.
        outbox.send("sms", cc + phone, "Your verification code is " + code, code);
        return "A verification code has been sent to " + cc + " " + phone;
    }

    /** The user as models.LoginData reads it, with the session's access token. */
    static Map<String, Object> loginData(User u, String accessToken) {
        // net_type goes out as a number, the stored device token goes under device_tokens, and
        // both username fields carry the same username.
        Map<String, Object> d = Reply.map(
                "user_id", u.id, "access_token", accessToken, "user_type", u.userType, "status", u.status,
                "username", u.username, "client_username", u.username, "provider_username", "",
                "first_name", u.firstName, "last_name", u.lastName, "email", u.email,
                "phone", u.phone, "country_code", u.countryCode, "net_type", Integer.parseInt(u.netType),
                "social_id", u.socialId, "referral_code", u.referralCode, "referral_verified", u.referralVerified,
                "email_verified", u.emailVerified, "phone_verified", u.phoneVerified,
                "id_proof_verified", u.idProofVerified, "id_proof_type", "", "id_proof_image_url", "",
                "canya_points", u.canyaPoints, "profile_points", u.profilePoints,
                "sms_for_bookings", u.smsForBookings, "favourites_count", u.favouritesCount,
                "followers_count", u.followersCount, "client_profile_image_url", u.clientProfileImageUrl,
                "provider_profile_image_url", u.providerProfileImageUrl, "device_tokens", u.deviceToken,
                "created_time", u.createdTime, "balance", "0.00");
        // These fields take the same fixed values for every user, since the Store's User keeps no
        // business, bank or qualification data for them.
        d.put("business_name", "");
        d.put("abn", "");
        d.put("personal_message", "");
        d.put("skills", "");
        d.put("no_cancellation_period", 1);
        d.put("work_address_type", 1);
        d.put("is_bank_ac_added", 0);
        d.put("is_cc_added", 0);
        d.put("registered_for_GST", 0);
        d.put("qualifications", new ArrayList<>());
        d.put("contactDetails", new ArrayList<>());
        return d;
    }
}
