package com.quadavan.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadavan.QuadaVanSdk;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * Looks up the advertising ID off the main thread. If the ID is not empty, it sends it to the SDK
 * as user info under "advertisingid".
 */
public class AdvertisingIdFetcher {

    private Context context = null;
    public AdvertisingIdFetcher(Context context){
        this.context = context;
        // Every new instance starts its own lookup.
        new AdvertisingIdTask().execute();
    }

    private void pushAdvertisingId(String advertisingId) {
        Bundle userInfo = new Bundle();
        userInfo.putString("advertisingid", advertisingId);
        QuadaVanSdk quadaVanSdk = QuadaVanSdk.getInstance();
        // When there is no SDK instance, the ID is dropped.
        if (quadaVanSdk != null) {
            quadaVanSdk.setUserInfo(userInfo, new AdvertisingIdCallback(this));
        }

    }

    private class AdvertisingIdTask extends AsyncTask<Void, Void, String>{

        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         *
         *
         * @param params
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        protected String doInBackground(Void... params) {
            AdvertisingIdClient.Info adInfo = null;
            try {
                // This call blocks, which is why it runs in doInBackground.
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            } catch (IOException e) {
                e.printStackTrace();
                BkLogger.logException("bk_test","Exception:",e);
            }  catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
                BkLogger.logException("bk_test","Exception:",e);
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
                BkLogger.logException("bk_test","Exception:",e);
            }
            // Each caught failure leaves adInfo null, so the task then returns an empty string.
            String advertisingId = "";
            if (adInfo != null) {
                advertisingId = adInfo.getId();
                BkLogger.logInfo("bk","BKAdvertisingID id" + advertisingId);
            }
            return advertisingId;
        }

        /**
         * <p>Runs on the UI thread.</p>
         *
         * @param dailyName
         * @see #onPreExecute()
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        protected void onPostExecute(String dailyName) {
            super.onPostExecute(dailyName);

            // dailyName holds the ID returned by doInBackground. A null or empty ID pushes
            // nothing.
            if(!TextUtils.isEmpty(dailyName)){
                pushAdvertisingId(dailyName);
            }
        }
    }
}
