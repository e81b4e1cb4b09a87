/*
 * Abstract base activity for the app's screens, holding the shared networking setup and common UI
 * helpers. getCanyaServices caches one Retrofit service for the API host and one for the image
 * host. getRetrofit reads the static isImageCall flag to pick between them, and each client it
 * builds uses getSslSocketFactory for TLS. Instance helpers swap fragments into
 * R.id.containerView, manage one lazily created progress dialog, show toasts, start activities and
 * add or remove a no-network overlay. onResume computes a screen event id that onStop closes, and
 * logOut clears the user's state before returning to MainActivity.
 */
package com.weltavio.canya.activities;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import com.quadavan.QuadaVanSdk;
import com.quadavan.data.MarkerListener;
import com.weltavio.canya.Notifications.LocalJobReminder;
import com.weltavio.canya.R;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.CanyaApi;
import com.weltavio.canya.bk.BKPageViewEvent;
import com.weltavio.canya.bk.BKScreenNames;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.models.ProviderAvailability;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaApp;
import com.weltavio.canya.utils.Retry;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.calroto.sdk.LayerClient;
import com.squareup.picasso.Picasso;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Subclasses must implement initCanyaActionBar; the AppConstants interface supplies constants such
 * as the error codes used in apiError.
 */
public abstract class BaseActivity extends AppCompatActivity implements AppConstants {

    /**
     * Set each time getCanyaActionBar runs.
     */
    private CanyaActionbar mCanyaActionbar;
    /**
     * Created on first use by the show methods and set back to null by dismissProgressDialog, so
     * the next show builds a fresh dialog.
     */
    private ProgressDialog mProgressDialog;
    public Toolbar mToolbar;
    /**
     * When set before onResume, this name is used in place of the class's simple name to compute
     * eventId.
     */
    public String customScreenName;
    /**
     * Assigned in onResume and passed to BKPageViewEvent.closePageEvent in onStop.
     */
    String eventId;


    /**
     * Writes the static isImageCall before building because getRetrofit reads it to pick the base
     * URL. Each of the two services is built once and then cached, so the flag matters only on the
     * first call for each kind. For example, a first getCanyaServices(true) sets the flag to true
     * and caches imageApi on the image host; a later getCanyaServices(false) sets it to false and
     * caches api on the API host. The flag keeps its last value after the call returns.
     */
    public static CanyaApi getCanyaServices(boolean isImageCall) {
        BaseActivity.isImageCall = isImageCall;
        if (isImageCall) {
            if (imageApi == null) {
                imageApi = getRetrofit().create(CanyaApi.class);
            }
            return imageApi;
        }
        if (api == null) {
            api = getRetrofit().create(CanyaApi.class);
        }
        return api;
    }

    protected Picasso getPicasso() {
        return CanyaApp.getPicasso();
    }

    public static boolean isImageCall = false;
    public static CanyaApi api;
    private static CanyaApi imageApi;

    /**
     * The registered ProviderAvailability adapter does not read the JSON element: every call
     * returns a new default ProviderAvailability, and the log line prints that object's default
     * startTime and endTime.
     */
    private static Gson getNewsGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(ProviderAvailability.class, new JsonDeserializer<ProviderAvailability>() {
            @Override
            public ProviderAvailability deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                ProviderAvailability news = new ProviderAvailability();
                CanYaLog.e("MyBookings", "MyBookings=" + news.startTime + "=" + news.endTime);
                return news;

            }
        });
        return builder.create();
    }

    /**
     * Builds a new OkHttpClient and Retrofit on every call. Both get the same interceptors, the
     * TLS factory from getSslSocketFactory and 40-second read, connect and write timeouts. Only
     * the base URL depends on isImageCall.
     */
    public static Retrofit getRetrofit() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // At Level.NONE the logging interceptor passes requests through without logging anything.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(interceptor);
        // header() replaces any existing value under the same name, so every request carries
        // exactly one copy of each of the two headers. Re-setting the method and body leaves them
        // unchanged.
        interceptors.add(new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                request = request.newBuilder().header("x-canya-api-version-key", "v1")
                        .header("x-canya-os-build-version-key", "2.3")
                        .method(request.method(), request.body()).build();
                return chain.proceed(request);
            }
        });
        OkHttpClient.Builder mClientBuilder = new OkHttpClient.Builder();
        // Application interceptors run in the order added, so the logging interceptor sees each
        // request before the two headers are set.
        mClientBuilder.interceptors().addAll(interceptors);
        // The factory's trust store holds only the bundled certificate, so server chains are
        // checked against that single certificate and not the system store.
        mClientBuilder.sslSocketFactory(getSslSocketFactory());
        mClientBuilder.readTimeout(40, TimeUnit.SECONDS);
        mClientBuilder.connectTimeout(40, TimeUnit.SECONDS);
        mClientBuilder.writeTimeout(40, TimeUnit.SECONDS);

        OkHttpClient client = mClientBuilder.build();

        Retrofit.Builder mBuilder = new Retrofit.Builder();
        // Both base URLs end with a slash, which Retrofit requires; the API one also carries the
        // version path.
        if (isImageCall) {
            mBuilder.baseUrl("https://images.app.example/");
        } else {
            mBuilder.baseUrl("https://api.app.example/v1/");
        }
        mBuilder.client(client);
        // GsonConverterFactory.create() uses a default Gson, not the one built by getNewsGson.
        mBuilder.addConverterFactory(GsonConverterFactory.create());
        return mBuilder.build();
    }

    /**
     * Loads one X.509 certificate from the raw resource canya_cert and trusts it as the only
     * anchor of a TLS context. Any checked exception is printed and the method returns null.
     */
    private static SSLSocketFactory getSslSocketFactory() {
        SSLSocketFactory sslSocketFactory = null;
        InputStream caInput = null;

        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // CanyaApp.mResources must already be set before the first network client is built.
            caInput = CanyaApp.mResources.openRawResource(R.raw.canya_cert);
            Certificate ca = cf.generateCertificate(caInput);

            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null makes an empty keystore; a KeyStore must be loaded before
            // setCertificateEntry will accept an entry.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            TrustManagerFactory tmf = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // No key managers means no client certificate is offered; a null SecureRandom selects
            // the default one.
            sslContext.init(null, tmf.getTrustManagers(), null);

            sslSocketFactory = sslContext.getSocketFactory();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } finally {
            try {
                caInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sslSocketFactory;
    }

    // initializing
    private void initProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.please_wait));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);

    }

    private void initProgressNotCancellableDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.please_wait));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);

    }

    public abstract void initCanyaActionBar();

    // generating alert dialog
    public AlertDialog.Builder createDialogBuilder(String title, String message, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        return builder;
    }

    // fragment transaction tagged with the fragment's class name
    public void fragmentTransaction(Fragment fragment, boolean flag, int animation_direction) {
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            switch (animation_direction) {
                case 1:

                    ft.setCustomAnimations(R.anim.anim_slide_in_right,
                            R.anim.anim_slide_out_left, R.anim.anim_slide_in_left,
                            R.anim.anim_slide_out_right);
                    ft.replace(R.id.containerView, fragment, fragment.getClass()
                            .getSimpleName());
                    break;

                case 2:

                    ft.setCustomAnimations(R.anim.anim_slide_in_left,
                            R.anim.anim_slide_out_right, R.anim.anim_slide_in_right,
                            R.anim.anim_slide_out_left);
                    ft.replace(R.id.containerView, fragment, fragment.getClass()
                            .getSimpleName());
                    break;

                case 0:

                    ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    ft.replace(R.id.containerView, fragment, fragment.getClass()
                            .getSimpleName());
                    break;

                case 3:

                    ft.setCustomAnimations(R.anim.anim_push_up_out, R.anim.anim_push_up_in,
                            R.anim.anim_push_up_in, R.anim.anim_push_up_out);
                    ft.replace(R.id.containerView, fragment, fragment.getClass()
                            .getSimpleName());
                    break;

                case 4:
                    ft.setCustomAnimations(R.anim.slide_from_below, R.anim.stay,
                            R.anim.stay, R.anim.slide_to_below);
                    ft.replace(R.id.containerView, fragment, fragment.getClass().
                            getSimpleName());

                    break;

                case 5:
                    ft.replace(R.id.containerView, fragment, fragment.getClass().
                            getSimpleName());
                    break;
                case 6:
                    // A zero resource means no animation for the outgoing fragment, on both the
                    // push and the pop.
                    ft.setCustomAnimations(R.anim.anim_push_up_in, 0, R.anim.anim_push_down_out, 0);
                    ft.replace(R.id.containerView, fragment, fragment.getClass().
                            getSimpleName());
                    break;
                case 7:
                    ft.setCustomAnimations(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    ft.replace(R.id.containerView, fragment, fragment.getClass().
                            getSimpleName());
                    break;

                default:
                    ft.replace(R.id.containerView, fragment, fragment.getClass()
                            .getSimpleName());

                    break;
            }

            // With the flag, Back pops this transaction and restores the replaced fragment using
            // the pop animations; without it, Back cannot bring that fragment back.
            if (flag)
                ft.addToBackStack(fragment.getClass().getSimpleName());

            // commit() runs the transaction later on the main thread and throws
            // IllegalStateException if the activity has already saved its state.
            ft.commit();

        }

    }

    // fragment transaction with a custom tag
    public void fragmentTransaction(String tag, Fragment fragment, boolean flag, int animation_direction) {
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            switch (animation_direction) {
                case 1:

                    ft.setCustomAnimations(R.anim.anim_slide_in_right,
                            R.anim.anim_slide_out_left, R.anim.anim_slide_in_left,
                            R.anim.anim_slide_out_right);
                    ft.replace(R.id.containerView, fragment, tag);
                    break;

                case 2:

                    ft.setCustomAnimations(R.anim.anim_slide_in_left,
                            R.anim.anim_slide_out_right, R.anim.anim_slide_in_right,
                            R.anim.anim_slide_out_left);
                    ft.replace(R.id.containerView, fragment, tag);
                    break;

                case 0:

                    ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    ft.replace(R.id.containerView, fragment, tag);
                    break;

                case 3:

                    ft.setCustomAnimations(R.anim.anim_push_up_out, R.anim.anim_push_up_in,
                            R.anim.anim_push_up_in, R.anim.anim_push_up_out);
                    ft.replace(R.id.containerView, fragment, tag);
                    break;

                case 4:
                    ft.setCustomAnimations(R.anim.slide_from_below, R.anim.stay,
                            R.anim.stay, R.anim.slide_to_below);
                    ft.replace(R.id.containerView, fragment, tag);

                    break;
                case 5:

                    ft.replace(R.id.containerView, fragment, tag);
                    break;

                case 6:
                    ft.setCustomAnimations(R.anim.anim_push_up_in, R.anim.abc_fade_out, R.anim.anim_push_down_out, R.anim.abc_fade_in);
                    ft.replace(R.id.containerView, fragment, tag);
                    break;

                default:
                    ft.replace(R.id.containerView, fragment, tag);
                    break;
            }

            if (flag)
                ft.addToBackStack(tag);

            ft.commit();

        }

    }

    // progress dialog
    public void showProgressDialog() {

        // Posted to the UI thread so background callbacks can call it. The isShowing check keeps a
        // second call from showing the dialog twice. Any exception while creating or showing it is
        // caught and ignored, so nothing reaches the caller.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    if (mProgressDialog == null) {
                        initProgressDialog();
                    }
                    if (!mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The message is applied only when the dialog is not already showing. If one is up, msg is
     * dropped. A message set here also stays on the same dialog object until dismissProgressDialog
     * nulls it.
     */
    public void showProgressDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    if (mProgressDialog == null) {
                        initProgressDialog();
                    }
                    if (!mProgressDialog.isShowing()) {
                        mProgressDialog.setMessage(msg);
                        mProgressDialog.show();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The not-cancellable setup is used only when no dialog exists yet; an existing dialog is
     * reused as it is.
     */
    public void showProgressDialogNotCancellable() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    if (mProgressDialog == null) {
                        initProgressNotCancellableDialog();
                    }
                    if (!mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    // progress dialog
    public void dismissProgressDialog() {
        // Runs on the calling thread rather than being posted. The finally block nulls the field
        // even when dismiss throws, so the next show starts from a new dialog with the default
        // message.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
        } finally {
            mProgressDialog = null;
        }
    }

    // initialize actionbar
    public CanyaActionbar getCanyaActionBar() {
        // Looks the views up in the current content view, so it must be called after
        // setContentView. findViewById returns null when the layout lacks actionbarview, and the
        // method then returns null.
        mCanyaActionbar = (CanyaActionbar) findViewById(R.id.actionbarview);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        return mCanyaActionbar;
    }

    // toast
    public void longToast(final String text) {
        // Posted to the UI thread so it works from any thread; shortToast below differs only in
        // duration.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, text, Toast.LENGTH_LONG).show();
            }
        });

    }

    public LayerClient getLayerClient() {
        return CanyaApp.getLayerClient();
    }

    public void shortToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void startActivity(Class c) {
        Intent intent = new Intent(this, c);
        startActivity(intent);
    }

    /**
     * Finishing right after starting removes this activity from the back stack, so Back does not
     * return to it.
     */
    public void startActivityAndFinish(Intent intent) {
        startActivity(intent);
        finish();
    }

    public void startActivityAndFinish(Class c) {
        Intent intent = new Intent(this, c);
        startActivity(intent);
        finish();
    }

    public void startActivityForResult(Class c, int requestCode) {
        Intent intent = new Intent(this, c);
        startActivityForResult(intent, requestCode);
    }

    /**
     * view must be a ViewGroup, or the cast throws. The overlay is inflated only when no view with
     * id no_network_layout exists in the activity, so repeated calls while it is present add
     * nothing and leave the first call's retry listener bound.
     */
    public void showNoNetworkLayout(View view, final Retry retry_listener) {
        ViewGroup rootView = (ViewGroup) view;
        RelativeLayout noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network_layout);
        if (noNetworkLayout == null) {
            // Inflated against rootView but not attached, so it gets rootView's layout params;
            // addView then attaches it as rootView's last child.
            View layout = this.getLayoutInflater().inflate(R.layout.no_network_layout, rootView, false);
            rootView.addView(layout);
            Button retryBtn = (Button) layout.findViewById(R.id.retry_button);
            retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retry_listener.retryButtonClicked();
                }
            });
        }
    }

    /**
     * Removes the overlay from whichever parent holds it; does nothing when it is absent.
     */
    public void removeNoNetworkLayout() {
        View v = findViewById(R.id.no_network_layout);
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            parent.removeView(v);
        }
    }

    /**
     * Empty hooks for subclasses to override; they do nothing here.
     */
    protected void onServiceConnected() {

    }

    protected void onServiceDisconnected() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * With no customScreenName, a subclass named for example ProfileActivity gets its event id
     * from "ProfileActivity". The id is recomputed on every resume, so each visible period gets
     * its own event that onStop closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (customScreenName != null) {
            CanYaLog.e("BaseActivity", "onResume=" + customScreenName);
            eventId = BKScreenNames.bkEventScreenName(customScreenName);
        } else {
            CanYaLog.e("BaseActivity", "onResume=" + getClass().getSimpleName() + "__NULL__");
            eventId = BKScreenNames.bkEventScreenName(getClass().getSimpleName());
        }
    }

    @Override
    protected void onStop() {
        // Dismisses the dialog without nulling the field, so a later show reuses the same dialog
        // object.
        super.onStop();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // eventId is not cleared here; the next onResume overwrites it before it is used again.
        if (eventId != null) {
            BKPageViewEvent.closePageEvent(eventId);
        }
    }

    /**
     * Clears shared preferences, logs out of the Facebook login manager only when its SDK is
     * initialized, removes scheduled job reminders, deauthenticates and stops the Sinch service.
     * It then cancels this app's notifications and sends QuadaVanSdk an empty appuid. Finally it
     * opens MainActivity with a logout extra and finishes this activity.
     */
    public void logOut() {
        SharedPreferenceUtils.clear(this);
        if (com.facebook.FacebookSdk.isInitialized()) {
            com.facebook.login.LoginManager.getInstance().logOut();
        }
        new LocalJobReminder().removeAllJobs();
        CanyaApp.deauthenticate();
        CanyaApp.getInstance().stopSinchService();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        //Bk Unregister
        Bundle extras = new Bundle();
        extras.putString("appuid", "");
        QuadaVanSdk instance = QuadaVanSdk.getInstance();
        if (instance != null) {
            // The upload result is ignored; logout continues without waiting for the callback.
            instance.setUserInfo(extras, new MarkerListener() {
                public void onUserInfoUploaded(boolean b) {

                }
            });
        }
        Intent intent = new Intent(BaseActivity.this, MainActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task, so the
        // user lands on it with the logout extra and those screens are gone.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("logout", true);
        startActivity(intent);
        this.finish();
    }

    public void apiError(final Context context, APIError err) {
        // A login on another device is treated as an expired session. In that case context must be a
        // BaseActivity, or the cast throws ClassCastException.
        if (err.status() == AppConstants.ErrorCodes.USER_LOGGED_IN_ANOTHER_DEVICE) {
            ((BaseActivity) context).logOut();
            shortToast(getString(R.string.session_expire));
        } else {
            // Any other error shows the server's message as a short toast; the toast comes from
            // this activity, not from context.
            shortToast(err.message());
        }
    }

}
