package com.weltavio.canya.money;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.find.FindScreens;
import com.weltavio.canya.host.Host;

import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import backend.TestServer;

/**
 * What the money tests do on the app's screens (type, click, read) and the few things they set on
 * the stand-in backend, which runs in the system class loader (as {@link TestServer} reaches it).
 */
public final class Money {
    private Money() {
    }

    /** A new client in Adelaide signed up through the app's sign-up screens with an Australian mobile, on the main screen. */
    static Host signedUp(String name, String mobile) {
        TestServer.start();
        Host host = new Host();
        FindScreens.locationOn(); // the device is in Adelaide, with location on
        FindScreens.deviceAt(host, FindScreens.LAT, FindScreens.LNG);
        host.launch();
        com.weltavio.canya.fragments.ExistingAccount.campaignsArrived();
        click(host, R.id.sign_up);
        type(host, R.id.sign_up_username, name);
        type(host, R.id.sign_up_email, name.toLowerCase() + "@mail.example");
        type(host, R.id.sign_up_re_enter_email, name.toLowerCase() + "@mail.example");
        type(host, R.id.sign_in_mobile_number, mobile);
        click(host, R.id.continue_btn);
        type(host, R.id.dummy_et, TestServer.lastCode("+61" + mobile));
        click(host, R.id.right_block); // referral code: skip (the Find tab's poll is closed)
        return host;
    }

    /** Adds and verifies a bank account on the Get Paid tab (drawer "Payment"), then closes the screen. */
    static void verifiedBankAccount(Host host, String name, String bsb, String account) {
        fromDrawer(host, R.id.payment_item_ll);
        ((android.support.design.widget.TabLayout) view(host, R.id.payment_tab_layout)).getTabAt(1).select();
        host.settle();
        click(host, R.id.right_block);
        type(host, R.id.account_holder_name_et, name);
        type(host, R.id.bsb_et, bsb);
        type(host, R.id.account_number_et, account);
        click(host, R.id.right_block);
        until(host, () -> view(host, R.id.verify_account).isShown());
        click(host, R.id.verify_account);
        type(host, R.id.credited_amount_et, TestServer.lastCode("***** " + account.substring(account.length() - 4)));
        click(host, R.id.right_block);
        until(host, () -> view(host, R.id.verified).isShown());
        click(host, R.id.left_block);
    }

    /** On the profile: verifies a new e-mail address with the code the server mails to it; back on the profile. */
    static void verifyEmail(Host host, String email) {
        click(host, R.id.email_tv);
        type(host, R.id.mobile_number_et, email);
        click(host, R.id.resend_code_btn);
        until(host, () -> TestServer.lastCode(email) != null);
        type(host, R.id.dummy_et, TestServer.lastCode(email));
        until(host, () -> host.current() instanceof com.weltavio.canya.activities.ProfileActivity);
    }

    /** Opens the main screen's drawer (its menu button) and taps one of its rows. */
    static void fromDrawer(Host host, int item) {
        click(host, R.id.left_block);
        click(host, item);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(Host host, int id) {
        Activity screen = host.current();
        T view = (T) screen.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + screen.getResources().getResourceEntryName(id) + " on " + screen + "; toast: " + toast() + "; screen: " + host.visibleTexts());
        }
        return view;
    }

    static void click(Host host, int id) {
        view(host, id).performClick();
        host.settle();
        // the engagement SDK's campaign screens (polls, surveys …) a tap brings up: the user closes them
        for (int i = 0; i < 5 && host.current().getClass().getName().startsWith("com.quadavan."); i++) {
            host.current().onBackPressed();
            host.settle();
        }
    }

    static void type(Host host, int id, String text) {
        ((TextView) view(host, id)).setText(text);
        host.settle();
    }

    /** Types one character after another, as a keyboard does (text watchers see each). */
    static void typeKeys(Host host, int id, String text) {
        TextView field = view(host, id);
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
        host.settle();
    }

    /** Lets the app and the server work until the condition holds (at most 20 s). */
    static void until(Host host, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("still not so after 20 s; last toast: " + toast() + "; screen: " + host.visibleTexts());
            }
            // time passes on the device while the user waits (worker threads' timers too)
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            host.settle();
        }
    }

    static String text(Host host, int id) {
        return ((TextView) view(host, id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The user id the app keeps for the signed-in user. */
    static String userId(Host host) {
        return com.weltavio.canya.utils.SharedPreferenceUtils.getUserId(host.current());
    }

    /** Test code alone sets the payment provider's answer to payouts. */
    static void payoutsPaid(boolean paid) throws Exception {
        Class.forName("backend.Wallet", true, ClassLoader.getSystemClassLoader()).getField("payoutsPaid").setBoolean(null, paid);
    }

    /** Another user's account on the backend (as their own sign-up made it); returns the user id. */
    static String anotherUser(String name) throws Exception {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        TestServer.start();
        Class<?> user = Class.forName("backend.User", true, system);
        Object u = user.getConstructor().newInstance();
        user.getField("username").set(u, name);
        Object server = Class.forName("backend.StubServer", true, system).getMethod("get").invoke(null);
        Object store = server.getClass().getField("store").get(server);
        user.getField("referralCode").set(u, store.getClass().getMethod("newReferralCode").invoke(store));
        store.getClass().getMethod("add", user).invoke(store, u);
        return (String) user.getField("id").get(u);
    }

    /**
     * A paid job between the user and another, with the other side's review of the user (as the
     * job review endpoints keep it): about the user as the provider or as the client.
     */
    static void reviewed(String userId, boolean asProvider, int overall, String message) throws Exception {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        Class<?> jobs = Class.forName("backend.Jobs", true, system);
        Class<?> job = Class.forName("backend.Jobs$Job", true, system);
        String other = anotherUser("Reviewer");
        Object j = job.getConstructor().newInstance();
        job.getField("clientId").set(j, asProvider ? other : userId);
        job.getField("providerId").set(j, asProvider ? userId : other);
        job.getField("paidDate").set(j, "2026-01-15");
        @SuppressWarnings("unchecked")
        java.util.Map<String, Object> review = (java.util.Map<String, Object>) job.getField(asProvider ? "clientReview" : "providerReview").get(j);
        review.put("overall_rating", overall);
        review.put("review_message", message);
        Object server = Class.forName("backend.StubServer", true, system).getMethod("get").invoke(null);
        Object store = server.getClass().getField("store").get(server);
        Object all = store.getClass().getMethod("part", Class.class).invoke(store, jobs);
        jobs.getMethod("add", job).invoke(all, j);
    }

    /**
     * Picks "gallery" in the app's image source dialog, hands back a new photo as the gallery app
     * does, and waits until the app has put it in the image store (S3) and forgotten the transfer.
     */
    public static void photoFromGallery(Host host) throws java.io.IOException {
        android.app.AlertDialog source = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        source.getListView().performItemClick(null, 1, 1);
        Activity screen = host.current();
        android.content.Intent pick = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        org.junit.Assert.assertEquals(android.content.Intent.ACTION_PICK, pick.getAction());
        java.io.File photo = new java.io.File(screen.getCacheDir(), "photo" + System.nanoTime() + ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        int stored = storedImages();
        org.robolectric.Shadows.shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(photo)));
        until(host, () -> storedImages() > stored && com.weltavio.canya.utils.S3Util.getTransferUtility(screen)
                .getTransfersWithType(com.amazonaws.mobileconnectors.s3.transferutility.TransferType.UPLOAD).isEmpty());
    }

    /**
     * Picks "capture" in the app's image source dialog with a camera app on the device, writes a
     * new photo to the output the app hands the camera, as the camera app does, and waits until the
     * app has put it in the image store (S3).
     */
    public static void photoFromCamera(Host host) throws java.io.IOException {
        Activity screen = host.current();
        // On a device the public folders (DCIM) are in the shared storage.
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(
                android.os.Environment.getExternalStorageDirectory().toPath());
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        org.robolectric.Shadows.shadowOf(screen.getPackageManager())
                .addResolveInfoForIntent(new android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        android.app.AlertDialog source = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        source.getListView().performItemClick(null, 0, 0);
        android.content.Intent capture = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        android.net.Uri output = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        org.junit.Assert.assertEquals("content", output.getScheme()); // a file URI may not leave the app
        try (java.io.OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        int stored = storedImages();
        org.robolectric.Shadows.shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new android.content.Intent());
        until(host, () -> storedImages() > stored);
    }

    /** How many files the image store (the S3 stand-in) holds. */
    static int storedImages() {
        try {
            ClassLoader system = ClassLoader.getSystemClassLoader();
            Object server = Class.forName("backend.StubServer", true, system).getMethod("get").invoke(null);
            Object store = server.getClass().getField("store").get(server);
            Object objects = store.getClass().getMethod("part", Class.class).invoke(store, Class.forName("backend.S3Api$Objects", true, system));
            return ((java.util.Map<?, ?>) objects.getClass().getField("byKey").get(objects)).size();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A paid job's money reaching the user's cash account (what the job payment records). */
    static void earned(String userId, String amount, String description) throws Exception {
        earned(userId, amount, description, false);
    }

    /** Earned money, pending (in the balance, not yet withdrawable) or cleared. */
    static void earned(String userId, String amount, String description, boolean pending) throws Exception {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        Class<?> wallet = Class.forName("backend.Wallet", true, system);
        Object server = Class.forName("backend.StubServer", true, system).getMethod("get").invoke(null);
        Object store = server.getClass().getField("store").get(server);
        Object w = store.getClass().getMethod("part", Class.class).invoke(store, wallet);
        wallet.getMethod("add", String.class, boolean.class, int.class, int.class, BigDecimal.class, String.class, boolean.class)
                .invoke(w, userId, false, 2, 1, new BigDecimal(amount), description, pending);
    }
}
