package com.weltavio.canya.host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part (what Android and the device do) for running the app under Robolectric:
 * Google Play services installed, the app's Firebase provider created before its screens, the
 * launcher activity started, and each activity the app starts brought to the front (with results
 * handed back to the caller), as a device would.
 */
public final class Host {

    private static final String GMS = "com.google.android.gms";
    private static final String PLAY_STORE = "com.android.vending";

    private final Application app;
    private final List<Screen> stack = new ArrayList<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private final List<Intent> otherApps = new ArrayList<>();
    private final Map<String, Service> services = new HashMap<>();
    private int startId;

    /**
     * What Android has ready before the app's Application.onCreate: the runtime, Play services, and
     * binding to one of the app's own services creates that service and hands over its binder.
     */
    public static void beforeAppStarts(Application app) {
        // Retrofit tells Android by the VM's name (Dalvik) and then calls back on the main thread,
        // as on a device. OkHttp asks the same and would leave the JDK's TLS, the tested setup
        // here, so the name is Dalvik only while Retrofit looks.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Host.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        installPlayServices(app);
        grantInstallTimePermissions(app);
        freshProcess();
        // The device's shared storage, where the app writes the files it shares (/sdcard/…).
        new java.io.File("/sdcard").mkdirs();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) return;
            for (ServiceInfo service : info.services) {
                Class<?> type;
                try {
                    type = Class.forName(service.name);
                } catch (ClassNotFoundException notBuilt) {
                    continue;
                }
                if (!Service.class.isAssignableFrom(type)) continue;
                ComponentName name = new ComponentName(app.getPackageName(), service.name);
                Intent bind = new Intent().setComponent(name);
                @SuppressWarnings("unchecked")
                org.robolectric.android.controller.ServiceController<? extends Service> created =
                        Robolectric.buildService((Class<? extends Service>) type, bind).create();
                android.os.IBinder binder;
                try {
                    binder = created.get().onBind(bind);
                } catch (UnsupportedOperationException onlyStarted) {
                    created.destroy(); // a service that is only started (the S3 transfers), not bound
                    continue;
                }
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, binder);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The normal permissions the manifest asks for, which Android grants at install (network, wake lock …). */
    private static void grantInstallTimePermissions(Application app) {
        List<String> normal = java.util.Arrays.asList("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.WAKE_LOCK", "android.permission.VIBRATE", "android.permission.RECEIVE_BOOT_COMPLETED",
                "android.permission.MODIFY_AUDIO_SETTINGS");
        try {
            for (String asked : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
                if (normal.contains(asked)) shadowOf(app).grantPermissions(asked);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each start of the app is a new process on a device; here tests share a JVM, so what a new
     * process starts without is cleared first: the once-per-process singletons and caches of the
     * app, its SDK and Picasso, which still hold the previous test's app.
     */
    static void freshProcess() {
        clearStatics("com.squareup.picasso.Picasso", "singleton");
        clearStatics("com.weltavio.canya.utils.CanyaApp", "mResources", "sInstance", "sLayerClient",
                "connectionListener", "sAuthProvider", "sPicasso", "appInBackground");
        clearStatics("com.weltavio.canya.utils.SharedPreferenceUtils", "prefs", "countryCode");
        clearStatics("com.weltavio.canya.utils.MasterDataSharedPreferenceUtils", "prefs");
        clearStatics("com.weltavio.canya.activities.BaseActivity", "api", "imageApi", "isImageCall");
        clearStatics("com.weltavio.canya.custom.CountriesSelectionHelper", "selectedCountryIndex");
        clearStatics("com.weltavio.canya.Notifications.LocalJobNotificationsDB", "localJobNotificationsDB");
        clearStatics("com.weltavio.canya.utils.S3Util", "sTransferUtility", "sCognitoCredProvider", "sCredProvider");
        clearStatics("io.branch.referral.Branch", "branchReferral_", "isActivityLifeCycleCallbackRegistered_");
        clearStatics("io.branch.referral.PrefHelper", "prefHelper_");
        clearStatics("io.branch.referral.ServerRequestQueue", "SharedInstance");
        clearStatics("io.branch.referral.DeviceInfo", "thisInstance_");
        clearStatics("com.quadavan.QuadaVanSdk", "instance", "authenticator");
        clearStatics("com.quadavan.BaseSdk", "lastPageEventId");
        clearStatics("com.quadavan.SdkState", "instance");
        clearStatics("com.quadavan.analytics.AnalyticsManager", "instance");
        clearStatics("com.quadavan.database.DatabaseProvider", "adapter");
        clearStatics("com.quadavan.theme.ThemeManager", "themeManager");
        clearStatics("com.quadavan.enhancedpush.PushNotificationHandler", "notificationManager");
        clearStatics("com.quadavan.activitymanager.BKActivity", "activityIds");
        clearStatics("com.quadavan.activitymanager.BkScreenTipActivity", "activityIds");
    }

    private static void clearStatics(String className, String... names) {
        try {
            Class<?> type = Class.forName(className, false, Host.class.getClassLoader());
            for (String name : names) {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                Class<?> kind = field.getType();
                if (java.util.Collection.class.isAssignableFrom(kind)) {
                    ((java.util.Collection<?>) field.get(null)).clear();
                    continue;
                }
                field.set(null, kind == boolean.class ? Boolean.FALSE : kind == int.class ? Integer.valueOf(0) : null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no " + className + " as expected", e);
        }
    }

    public Host() {
        app = RuntimeEnvironment.getApplication();
        if (!isInstalled(app, GMS)) {
            installPlayServices(app);
        }
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
        registerWithPlayServices();
    }

    /**
     * The app's first registration with Play services, which a device completes in the background
     * at the app's first start: here it is awaited, so the token is there before the first screen.
     */
    private void registerWithPlayServices() {
        Task<InstanceIdResult> registration = FirebaseInstanceId.getInstance().getInstanceId();
        long deadline = System.currentTimeMillis() + 10000;
        while (!registration.isComplete() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The app's version as installed on this device (the manifest's, unless set here first). */
    public void installedVersion(String versionName) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }

    /** What the app asked others to show (store, settings, browser, Facebook's login), oldest first. */
    public List<Intent> otherApps() {
        return otherApps;
    }

    /** Starts the app's launcher activity, as the home screen does, and waits while the splash shows. */
    public Activity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launcher, null);
        do settle(); while (current() != null && current().getClass().getName().equals(launcher.getComponent().getClassName()));
        return current();
    }

    /** Starts the app from a link the user tapped: the activity whose filter takes the link gets it. */
    public Activity launch(android.net.Uri link) {
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.getPackageName());
        start(view.setClassName(app, app.getPackageManager().resolveActivity(view, 0).activityInfo.name), null);
        settle();
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /**
     * Runs the main looper while the app's network calls are under way, until nothing happens
     * for a moment, bringing every activity the app starts to the front and handing finished
     * activities' results back. Timers due within two seconds (the splash delay, a toast) run on
     * the device clock; longer repeating ones (the pager's auto-scroll) are left waiting.
     */
    public void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long quietSince = System.currentTimeMillis();
        long clockAtStart = SystemClock.uptimeMillis();
        while (System.currentTimeMillis() - quietSince < 150) {
            boolean busy = false;
            if (!main.isIdle()) {
                main.idle();
                busy = true;
            }
            if (followActivities()) busy = true;
            if (runStartedServices()) busy = true;
            // Each frame drawn while something animates asks for the next vsync, which moves the
            // device clock on a frame: a spinner that never stops is drawn for ten seconds only.
            if (SystemClock.uptimeMillis() - clockAtStart < 10_000) drawFrontScreen();
            if (networkCallsRunning()) {
                busy = true;
            } else {
                long next = main.getNextScheduledTaskTime().toMillis();
                long wait = next - SystemClock.uptimeMillis();
                // A moment is ten seconds of device time at most: a timer repeating within two
                // seconds (an upload heartbeat) would otherwise keep the screen busy for ever.
                if (!busy && next > 0 && wait <= 2000 && SystemClock.uptimeMillis() - clockAtStart < 10_000) {
                    main.idleFor(Duration.ofMillis(Math.max(wait, 0)));
                    busy = true;
                }
            }
            if (busy) {
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * The display draws the front screen when it changed, so that what moves as it is drawn (a
     * drawer sliding open, a list flung) goes on moving.
     */
    private void drawFrontScreen() {
        Activity activity = current();
        if (activity == null) return;
        View decor = activity.getWindow().getDecorView();
        if (!decor.isDirty() || decor.getWidth() == 0) return;
        // The frame's time, which the views' animations run on (ViewRootImpl sets it for each frame).
        try {
            Field attached = View.class.getDeclaredField("mAttachInfo");
            attached.setAccessible(true);
            Object info = attached.get(decor);
            Field time = info.getClass().getDeclaredField("mDrawingTime");
            time.setAccessible(true);
            time.setLong(info, SystemClock.uptimeMillis());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        android.graphics.Picture frame = new android.graphics.Picture();
        decor.draw(frame.beginRecording(decor.getWidth(), decor.getHeight()));
        frame.endRecording();
    }

    /** OkHttp names the thread of a call under way after its URL. */
    private static boolean networkCallsRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Services the app started run as on a device: the app's declared service is created once and
     * each start is handed to its onStartCommand. An undeclared one does not start.
     */
    private boolean runStartedServices() {
        boolean changed = false;
        Intent start;
        while ((start = shadowOf(app).getNextStartedService()) != null) {
            android.content.pm.ResolveInfo declared = app.getPackageManager().resolveService(start, 0);
            if (declared == null || !app.getPackageName().equals(declared.serviceInfo.packageName)) continue;
            Service service = services.get(declared.serviceInfo.name);
            try {
                if (service == null) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> type = (Class<? extends Service>) Class.forName(declared.serviceInfo.name);
                    service = Robolectric.buildService(type, start).create().get();
                    services.put(declared.serviceInfo.name, service);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("the app started a service that is not built: " + start, e);
            }
            service.onStartCommand(start, 0, ++startId);
            changed = true;
        }
        return changed;
    }

    private boolean followActivities() {
        boolean changed = false;
        // Activities the app started come to the front. Robolectric keeps one list of started
        // activities for the whole app, so each start goes to the front-most activity as its caller.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).controller.get();
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                ShadowActivity.IntentForResult forResult = shadowOf(activity).peekNextStartedActivityForResult();
                boolean logged = forResult != null && forResult.intent.filterEquals(next);
                if (logged) shadowOf(activity).getNextStartedActivityForResult();
                if (next.getComponent() == null || !app.getPackageName().equals(next.getComponent().getPackageName())
                        || next.getComponent().getClassName().startsWith("com.facebook.")) {
                    // Another app's screen (store, settings, browser), or Facebook's own login
                    // screen: not run here.
                    otherApps.add(next);
                    continue;
                }
                start(next, logged && forResult.requestCode >= 0 ? activity : null);
                changed = true;
            }
        }
        // Finished activities go; a result goes to the activity that asked for it.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            Activity activity = screen.controller.get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                stack.remove(i);
                // A device pauses an activity only while it is resumed (the next screen's start may have paused it).
                if (activity.isResumed()) screen.controller.pause();
                if (!activity.isDestroyed()) screen.controller.stop().destroy();
                if (screen.caller != null && !screen.caller.isDestroyed()) {
                    ShadowActivity finished = shadowOf(activity);
                    shadowOf(screen.caller).receiveResult(screen.request, finished.getResultCode(), finished.getResultIntent());
                }
                if (i == stack.size() && i > 0) stack.get(i - 1).controller.resume();
                changed = true;
            }
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Activity caller) {
        if (bringToFront(intent)) {
            return;
        }
        if (!stack.isEmpty() && current().isResumed()) {
            stack.get(stack.size() - 1).controller.pause();
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(new Screen(Robolectric.buildActivity(type, intent).setup(), caller, intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the app started an activity that is not built: " + intent, e);
        }
    }

    /**
     * A singleTask activity, or one started with CLEAR_TOP, that is already running comes back
     * with the new intent; the activities above it finish.
     */
    private boolean bringToFront(Intent intent) {
        int launchMode;
        try {
            launchMode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        if (launchMode != ActivityInfo.LAUNCH_SINGLE_TASK && !clearTop) {
            return false;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (screen.controller.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                while (stack.size() > i + 1) {
                    Screen above = stack.remove(stack.size() - 1);
                    if (above.controller.get().isResumed()) above.controller.pause();
                    if (!above.controller.get().isDestroyed()) above.controller.stop().destroy();
                }
                screen.controller.newIntent(intent).resume();
                return true;
            }
        }
        return false;
    }

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent request;

        Screen(ActivityController<? extends Activity> controller, Activity caller, Intent request) {
            this.controller = controller;
            this.caller = caller;
            this.request = request;
        }
    }

    /** Types into a field of the front screen, as a user does. */
    public void type(int id, String text) {
        android.widget.EditText field = current().findViewById(id);
        field.requestFocus();
        field.setText(text);
        settle();
    }

    /** Taps a view of the front screen. */
    public void click(int id) {
        View view = current().findViewById(id);
        if (view == null || !view.isShown()) {
            throw new AssertionError("not on the screen: " + app.getResources().getResourceEntryName(id)
                    + " in " + visibleTexts());
        }
        view.performClick();
        settle();
    }

    /** Taps the view that shows this text on the front screen (a list row, a label), scrolling down to it. */
    public void clickText(String text) {
        View decor = current().getWindow().getDecorView();
        View view = withText(decor, text);
        for (View list; view == null && (list = scrollable(decor)) != null; view = withText(decor, text)) {
            list.scrollBy(0, list.getHeight() / 2);
            settle();
        }
        if (view == null) throw new AssertionError("not on the screen: " + text + " in " + visibleTexts());
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    private static View scrollable(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.canScrollVertically(1)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = scrollable(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The user leaves the app (Home) and comes back to it: the front screen stops, then starts and resumes. */
    public void leaveAndReturn() {
        ActivityController<? extends Activity> front = stack.get(stack.size() - 1).controller;
        front.pause().stop();
        settle();
        front.restart().resume();
        settle();
    }

    /** The last short message (toast) the app showed. */
    public String lastMessage() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The texts the front screen shows: visible text views, in layout order. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        Activity activity = current();
        if (activity != null) collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /**
     * Google Play services and the Play Store as on a device that has them: installed, current,
     * enabled and signed with the certificate the Play services library checks for. The installed
     * services answer the app's InstanceID token registration with a token of their own.
     */
    private static void installPlayServices(Application app) {
        byte[] googleCertificate = googleCertificate();
        for (String pkg : new String[]{GMS, PLAY_STORE}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.versionCode = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[]{new Signature(googleCertificate)};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.enabled = true;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        Messenger registrations = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message request) {
                Bundle data = request.getData().getBundle("data");
                String key = request.getData().getString("pkg") + "/" + (data == null ? "" : data.getString("sender"));
                String token = tokens.get(key);
                if (token == null) {
                    token = "gms-" + UUID.randomUUID().toString().replace("-", "");
                    tokens.put(key, token);
                }
                Bundle response = new Bundle();
                response.putString("registration_id", token);
                Bundle reply = new Bundle();
                reply.putBundle("data", response);
                Message answer = Message.obtain();
                answer.arg1 = request.arg1;
                answer.setData(reply);
                try {
                    request.replyTo.send(answer);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.c2dm.intent.REGISTER").setPackage(GMS),
                new ComponentName(GMS, GMS + ".iid.InstanceIdService"), registrations.getBinder());
        // The installed services offer no advertising id: binding to it fails, as on a device
        // where the user has it turned off.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    private static boolean isInstalled(Application app, String pkg) {
        try {
            app.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Google's release certificate, as the Play services library itself knows it. */
    private static byte[] googleCertificate() {
        try {
            Field known = Class.forName("com.google.android.gms.common.zzh").getDeclaredField("zzx");
            known.setAccessible(true);
            Object first = ((Object[]) known.get(null))[0];
            Method bytes = Class.forName("com.google.android.gms.common.zze").getDeclaredMethod("getBytes");
            bytes.setAccessible(true);
            return (byte[]) bytes.invoke(first);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("play-services-basement 16.0.1 expected", e);
        }
    }
}
