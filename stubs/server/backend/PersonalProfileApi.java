package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.StubServer.Access.SESSION;

/**
 * Stands in for the backend's personal-profile endpoints: the
 * client profile (user/update-client-profile), a new e-mail or phone verified with a code from
 * the {@link Outbox} (user/send-email-verification-code, validate-email-verification-code,
 * send-verification-code-to-new-phone, update-phone), the ID proof (user/set-id-proof), the
 * Facebook connection (provider/connect-facebook), SMS for bookings
 * (user/update-status-sms-for-bookings), feedback about another user (user/send-feedback), and
 * the badges, points and reviews of a user (job/get-profile-badges-and-reviews-count,
 * job/list-user-provider-reviews, job/list-user-client-reviews: the reviews written on the
 * user's jobs, {@link Jobs}).
 * Profile points follow the master data's canya_points for each part of the profile filled in.
 */
public final class PersonalProfileApi implements Endpoints {

    /** Codes sent to a new e-mail address, by user id: the address and its code. */
    public static final class EmailCodes {
        final Map<String, String[]> pending = new HashMap<>();
    }

    /** Feedback users sent about other users. */
    public static final class Feedback {
        public final List<Map<String, Object>> all = new ArrayList<>();
    }

    @Override
    public void register(StubServer s) {
        Store store = s.store;
        Outbox outbox = s.outbox;
        Jobs jobs = store.part(Jobs.class);

        s.app("POST", "user/update-client-profile", SESSION, r -> {
            r.requireSelf();
            User u = r.user;
            String name = r.required("username", "Please enter a display name");
            if (name.length() > 32) {
                throw new Fail(422, "The display name should not be more than 32 characters");
            }
            u.username = name;
            u.firstName = r.str("first_name");
            u.lastName = r.str("last_name");
            u.personalMessage = r.str("personal_message");
            u.latitude = r.str("latitude");
            u.longitude = r.str("longitude");
            u.address1 = r.str("address1");
            u.address2 = r.str("address2");
            u.city = r.str("city");
            u.state = r.str("state");
            u.zip = r.str("zip");
            u.country = r.str("country");
            if (r.attributes().has("profile_image_url")) {
                u.clientProfileImageUrl = r.str("profile_image_url");
            }
            points(u);
            return Reply.ok("Your profile has been updated", profileData(u));
        });

        s.app("POST", "user/send-email-verification-code", SESSION, r -> {
            r.requireSelf();
            String email = email(r);
            User other = store.byEmail(email);
            if (other != null && other != r.user) {
                throw new Fail(409, "This email address is used by another account");
            }
            String code = Store.random("0123456789", 3);
            store.part(EmailCodes.class).pending.put(r.user.id, new String[]{email, code});
            outbox.send("email", email, "Your email verification code is " + code, code);
            return Reply.ok("A verification code has been sent to " + email, null);
        });

        s.app("POST", "user/validate-email-verification-code", SESSION, r -> {
            r.requireSelf();
            String email = email(r);
            String[] sent = store.part(EmailCodes.class).pending.get(r.user.id);
            if (sent == null || !sent[0].equalsIgnoreCase(email) || !sent[1].equals(r.str("email_verification_code"))) {
                throw new Fail(422, "The verification code is not correct");
            }
            store.part(EmailCodes.class).pending.remove(r.user.id);
            r.user.email = email;
            r.user.emailVerified = 1;
            points(r.user);
            return Reply.ok("Your email address has been verified", null);
        });

        s.app("POST", "user/send-verification-code-to-new-phone", SESSION, r -> {
            r.requireSelf();
            String cc = r.required("country_code", "Please select your country");
            String phone = phone(r);
            User other = store.byPhone(cc, phone);
            if (other != null && other != r.user) {
                throw new Fail(409, "This mobile number is used by another account");
            }
            String code = store.newPhoneCode(cc, phone);
            outbox.send("sms", cc + phone, "Your verification code is " + code, code);
            return Reply.ok("A verification code has been sent to " + cc + " " + phone, null);
        });

        s.app("POST", "user/update-phone", SESSION, r -> {
            r.requireSelf();
            String cc = r.required("country_code", "Please select your country");
            String phone = phone(r);
            if (!store.usePhoneCode(cc, phone, r.str("phone_verification_code"))) {
                throw new Fail(422, "The verification code is not correct");
            }
            r.user.countryCode = cc;
            r.user.phone = phone;
            r.user.phoneVerified = 1;
            points(r.user);
            return Reply.ok("Your mobile number has been verified", null);
        });

        s.app("POST", "user/set-id-proof", SESSION, r -> {
            r.requireSelf();
            String type = r.required("id_proof_type", "Please select an ID type.");
            if (!lookup("id_proof_types", "value", type)) {
                throw new Fail(422, "Please select an ID type.");
            }
            r.user.idProofType = Integer.valueOf(type);
            r.user.idProofImageUrl = r.required("id_proof_image_url", "Please add a photo of your ID");
            r.user.idProofVerified = 0;
            return Reply.ok("Your ID has been submitted for checking", null);
        });

        s.app("POST", "provider/connect-facebook", SESSION, r -> {
            r.requireSelf();
            String socialId = r.required("social_id", "The Facebook account id is missing");
            User other = store.bySocialId(socialId);
            if (other != null && other != r.user) {
                throw new Fail(409, "This Facebook account is connected to another account");
            }
            r.user.socialId = socialId;
            points(r.user);
            return Reply.ok("Facebook connected", null);
        });

        s.app("POST", "user/update-status-sms-for-bookings", SESSION, r -> {
            String status = r.required("status", "The status is missing");
            if (!status.equals("0") && !status.equals("1")) {
                throw new Fail(422, "The status must be 0 or 1");
            }
            if (status.equals("0") && r.user.emailVerified == 0) {
                throw new Fail(422, "Please verify your email before turning off SMS booking.");
            }
            r.user.smsForBookings = Integer.parseInt(status);
            return Reply.ok(status.equals("1") ? "SMS for bookings turned on" : "SMS for bookings turned off", null);
        });

        s.app("POST", "user/send-feedback", SESSION, r -> {
            r.requireSelf();
            String about = r.required("feedback_on_user_id", "Please choose who the feedback is about");
            if (!store.users.containsKey(about)) {
                throw new Fail(404, "This user no longer exists");
            }
            if (about.equals(r.user.id)) {
                throw new Fail(422, "You cannot send feedback about yourself");
            }
            String type = r.required("type", "Type is mandatory.");
            if (!lookup("feedback_types", "name", type)) {
                throw new Fail(422, "Type is mandatory.");
            }
            String reason = r.required("reason", "Reason is mandatory.");
            store.part(Feedback.class).all.add(Reply.map("user_id", r.user.id, "feedback_on_user_id", about,
                    "type", type, "reason", reason, "created_date", Wallet.now()));
            return Reply.ok("Thank you. Your feedback has been sent.", null);
        });

        s.app("POST", "job/get-profile-badges-and-reviews-count", SESSION, r -> {
            User u = user(store, r);
            List<Map<String, Object>> asProvider = reviews(jobs, u.id, true, serviceId(r));
            List<Map<String, Object>> asClient = reviews(jobs, u.id, false, 0);
            points(u);
            return Reply.ok("Badges and reviews", Reply.map("canya_points", u.canyaPoints,
                    "profile_points", u.profilePoints, "job_points", u.jobPoints,
                    "favourites_count", u.favouritesCount, "followers_count", u.followersCount,
                    "client_reviews_count", asClient.size(), "client_overall_rating", overall(asClient),
                    "provider_reviews_count", asProvider.size(), "provider_overall_rating", overall(asProvider)));
        });

        s.app("POST", "job/list-user-provider-reviews", SESSION, r -> {
            User u = user(store, r);
            List<Map<String, Object>> list = reviews(jobs, u.id, true, serviceId(r));
            float[] sums = new float[4];
            String[] kinds = {"communication_rating", "quality_rating", "timeliness_rating", "value_rating"};
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> v : list) {
                for (int i = 0; i < kinds.length; i++) {
                    sums[i] += number(v.get(kinds[i]));
                }
                User by = anonymous(v) ? null : store.users.get((String) v.get("by"));
                rows.add(Reply.map("user_id", v.get("by"), "client_username", by == null ? "" : by.username,
                        "review_message", v.get("review_message"), "is_anonymous_review", anonymous(v) ? 1 : 0,
                        "client_profile_image_url", by == null ? "" : by.clientProfileImageUrl,
                        "service_name", v.get("service_name"), "overall_rating", number(v.get("overall_rating")),
                        "created_date", v.get("created_date")));
            }
            int n = Math.max(1, list.size());
            return Reply.ok("Provider reviews", Reply.map("list", Reply.map(
                    "provider_reviews_count", list.size(), "provider_overall_rating", Float.parseFloat(overall(list)),
                    "ratings", java.util.Collections.singletonList(Reply.map(kinds[0], sums[0] / n, kinds[1], sums[1] / n,
                            kinds[2], sums[2] / n, kinds[3], sums[3] / n)),
                    "reviews", rows)));
        });

        s.app("POST", "job/list-user-client-reviews", SESSION, r -> {
            User u = user(store, r);
            List<Map<String, Object>> list = reviews(jobs, u.id, false, 0);
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> v : list) {
                User by = anonymous(v) ? null : store.users.get((String) v.get("by"));
                rows.add(Reply.map("user_id", v.get("by"), "provider_username", by == null ? "" : by.username,
                        "review_message", v.get("review_message"), "is_anonymous_review", anonymous(v) ? 1 : 0,
                        "provider_profile_image_url", by == null ? "" : by.providerProfileImageUrl,
                        "overall_rating", number(v.get("overall_rating")), "created_date", v.get("created_date")));
            }
            return Reply.ok("Client reviews", Reply.map("list", Reply.map(
                    "client_reviews_count", list.size(), "client_overall_rating", Float.parseFloat(overall(list)),
                    "reviews", rows)));
        });
    }

    /**
     * The reviews written on the user's jobs, newest job first: about the user as the provider
     * (what the clients wrote; serviceId 0 = every service) or as the client (what the providers
     * wrote), each with who wrote it ("by") and the job's service name.
     */
    private static List<Map<String, Object>> reviews(Jobs jobs, String userId, boolean asProvider, int serviceId) {
        List<Jobs.Job> all = new ArrayList<>(jobs.byId.values());
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Jobs.Job job = all.get(i);
            Map<String, Object> review = asProvider ? job.clientReview : job.providerReview;
            boolean about = asProvider ? userId.equals(job.providerId) && (serviceId <= 0 || job.serviceId == serviceId)
                    : userId.equals(job.clientId);
            if (about && !review.isEmpty()) {
                Map<String, Object> v = new HashMap<>(review);
                v.put("by", asProvider ? job.clientId : job.providerId);
                v.put("service_name", jobs.serviceName(job));
                v.putIfAbsent("created_date", job.paidDate);
                list.add(v);
            }
        }
        return list;
    }

    private static boolean anonymous(Map<String, Object> review) {
        return number(review.get("is_anonymous_review")) == 1;
    }

    private static float number(Object value) {
        return value instanceof Number ? ((Number) value).floatValue() : 0;
    }

    /** The mean of the reviews' overall ratings, to one decimal ("0.0" with none). */
    private static String overall(List<Map<String, Object>> list) {
        float sum = 0;
        for (Map<String, Object> v : list) {
            sum += number(v.get("overall_rating"));
        }
        return String.format(java.util.Locale.ROOT, "%.1f", list.isEmpty() ? 0 : sum / list.size());
    }

    /** The user the request names in user_id (any user's badges and reviews may be read). */
    private static User user(Store store, Request r) {
        String id = r.required("user_id", "The user is missing");
        User u = store.users.get(id);
        if (u == null) {
            throw new Fail(404, "This user no longer exists");
        }
        return u;
    }

    private static int serviceId(Request r) {
        try {
            return r.str("service_id").isEmpty() ? 0 : Integer.parseInt(r.str("service_id"));
        } catch (NumberFormatException e) {
            throw new Fail(422, "The service is not valid");
        }
    }

    /** The profile as models.ProfileData reads it (the client side of the account). */
    public static Map<String, Object> profileData(User u) {
        Map<String, Object> d = Reply.map("user_id", u.id, "user_type", u.userType, "status", u.status,
                "username", u.username, "client_username", u.username, "provider_username", "",
                "first_name", u.firstName, "last_name", u.lastName, "email", u.email, "email_verified", u.emailVerified,
                "phone", u.phone, "country_code", u.countryCode, "phone_verified", u.phoneVerified,
                "net_type", Integer.parseInt(u.netType), "social_id", u.socialId, "referral_code", u.referralCode,
                "id_proof_type", u.idProofType, "id_proof_image_url", none(u.idProofImageUrl),
                "id_proof_verified", u.idProofVerified, "personal_message", u.personalMessage,
                "profile_image_url", none(u.clientProfileImageUrl), "client_profile_image_url", none(u.clientProfileImageUrl),
                "provider_profile_image_url", none(u.providerProfileImageUrl), "canya_points", u.canyaPoints,
                "followers_count", u.followersCount, "favourites_count", u.favouritesCount, "time_zone", u.timeZone);
        List<Object> contacts = new ArrayList<>();
        if (!u.latitude.isEmpty() || !u.address1.isEmpty() || !u.city.isEmpty()) {
            contacts.add(Reply.map("address1", u.address1, "address2", u.address2, "city", u.city, "state", u.state,
                    "country", u.country, "zip", u.zip, "latitude", u.latitude, "longitude", u.longitude, "type", 1));
        }
        d.put("contactDetails", contacts);
        return d;
    }

    /** An image the user has not given is left out (the app tests for null). */
    private static String none(String url) {
        return url.isEmpty() ? null : url;
    }

    /** Profile points for each part of the profile filled in (master data canya_points); Canya points add job points. */
    static void points(User u) throws Exception {
        JsonObject p = masterData().getAsJsonObject("canya_points");
        int sum = 0;
        sum += u.username.isEmpty() ? 0 : p.get("points_username").getAsInt();
        sum += u.firstName.isEmpty() ? 0 : p.get("points_first_name").getAsInt();
        sum += u.lastName.isEmpty() ? 0 : p.get("points_last_name").getAsInt();
        sum += u.personalMessage.isEmpty() ? 0 : p.get("points_personal_message").getAsInt();
        sum += u.clientProfileImageUrl.isEmpty() ? 0 : p.get("points_profile_pic").getAsInt();
        sum += u.address1.isEmpty() && u.city.isEmpty() ? 0 : p.get("points_address").getAsInt();
        sum += u.emailVerified == 0 ? 0 : p.get("points_verified_email").getAsInt();
        sum += u.phoneVerified == 0 ? 0 : p.get("points_verified_mobile").getAsInt();
        sum += u.idProofVerified == 0 ? 0 : p.get("points_verified_id").getAsInt();
        sum += u.socialId.isEmpty() ? 0 : p.get("points_facebook").getAsInt();
        u.profilePoints = sum;
        u.canyaPoints = sum + u.jobPoints;
    }

    /** Whether the master data list {@code list} has an entry whose {@code key} is {@code value}. */
    private static boolean lookup(String list, String key, String value) throws Exception {
        for (JsonElement e : masterData().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject masterData() throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(
                new File(StubServer.stubsDir(), "master-data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String email(Request r) {
        String email = r.required("email", "Please enter your email address");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail(422, "Please enter a valid email address.");
        }
        return email;
    }

    private static String phone(Request r) {
        String phone = r.required("phone", "Please enter your mobile number");
        if (!phone.matches("[0-9]{6,15}")) {
            throw new Fail(422, "Please enter a valid mobile number");
        }
        return phone;
    }
}
