package com.weltavio.canya.custom;

import android.content.Context;

import com.weltavio.canya.api.LayerWebServices;
import com.weltavio.canya.models.AddNewParticipantBody;
import com.weltavio.canya.models.UpdateIdentityBody;
import com.weltavio.canya.utils.CanyaApp;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Changes made through the chat service's platform API (api.LayerWebServices) rather than the
 * chat client: adding the signed-in user to a job's conversation it joined by the job's link, and
 * setting the user's chat name and picture. The outcome reaches delegate: onSuccess, or onFailure
 * with the reason.
 */
public class LayerAPIHelper {

    /** The platform API of the chat service; the app's id and the resource follow. */
    private static final String PLATFORM_API_URL = "https://api.chat.example/apps/";
    private static final String PLATFORM_API_TOKEN = "YOUR_LAYER_PLATFORM_API_TOKEN";

    private Context mContext;
    private ILayerAPIHelper delegate;

    public LayerAPIHelper(Context activity, ILayerAPIHelper delegate) {
        this.mContext = activity;
        this.delegate = delegate;
    }

    /**
     * Adds the signed-in user to the conversation with this id (the part after
     * "layer:///conversations/").
     */
    public void addNewUser(String conversationId) {
        AddNewParticipantBody participant = new AddNewParticipantBody();
        participant.operation = "add";
        participant.property = "participants";
        participant.id = "layer:///identities/" + SharedPreferenceUtils.getUserId(mContext);
        ArrayList<AddNewParticipantBody> body = new ArrayList<>();
        body.add(participant);
        enqueue(services().addNewParticipant(conversationId, appUuid(), body));
    }

    /**
     * Sets the signed-in user's chat display name and avatar to the profile's name and picture.
     */
    public void updateIdentity(String userName, String imageUrl) {
        ArrayList<UpdateIdentityBody> body = new ArrayList<>();
        body.add(identityChange("display_name", userName));
        body.add(identityChange("avatar_url", imageUrl));
        enqueue(services().updateIdentity(SharedPreferenceUtils.getUserId(mContext), appUuid(), body));
    }

    private static UpdateIdentityBody identityChange(String property, String value) {
        UpdateIdentityBody change = new UpdateIdentityBody();
        change.operation = "set";
        change.property = property;
        change.value = value == null ? "" : value;
        return change;
    }

    /** The app's id in the platform API: the last part of "layer:///apps/<stage>/<id>". */
    private static String appUuid() {
        String appId = CanyaApp.getLayerAppId();
        return appId.substring(appId.lastIndexOf('/') + 1);
    }

    private void enqueue(Call<ResponseBody> call) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    delegate.onSuccess();
                } else {
                    delegate.onFailure(response.code() + " " + response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                delegate.onFailure(t.getMessage());
            }
        });
    }

    private static LayerWebServices services() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The platform API takes the app's token and names the version of its answers.
        builder.interceptors().add(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request().newBuilder()
                        .header("Authorization", "Bearer " + PLATFORM_API_TOKEN)
                        .header("Accept", "application/vnd.layer+json; version=2.0")
                        .build();
                return chain.proceed(request);
            }
        });
        builder.interceptors().add(logging);

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(PLATFORM_API_URL);
        retrofitBuilder.client(builder.build());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        return retrofitBuilder.build().create(LayerWebServices.class);
    }
}
