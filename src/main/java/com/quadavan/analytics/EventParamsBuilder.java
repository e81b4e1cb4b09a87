/*
 * Turns an event's argument array into the JSON text stored with each event. Entry i becomes key
 * "param" + (i + 1) in array order, and a null array gives "{}".
 */
package com.quadavan.analytics;

import com.quadavan.SdkState;

import org.json.JSONException;
import org.json.JSONObject;

class EventParamsBuilder {

    public static String buildParamsJson(Object[] args) {
        int count = 0;
        JSONObject jsonObject = new JSONObject();
        if (args != null && args.length >= 0) {

            count = args.length;
            for (int index = 0; index < count; index++) {
                try {

                    // JSONObject.NULL is used because put with a plain null would remove the key
                    // instead of keeping it.
                    if (args[index] != null)
                        jsonObject.put("param" + (index + 1), args[index]);
                    else
                        jsonObject.put("param" + (index + 1),
                                JSONObject.NULL);
                } catch (JSONException exception) {

                }
            }
            // pad the remaining of the 8 params, param7 carries the app uid
            if (count < 8) {
                // Example: three args fill param1 to param3, then param4 to param8 are added as
                // null, with param7 replaced by {"appuid": SdkState.appUid}. Arrays of eight or
                // more are written as they are; buildDeviceParams already puts its appuid object
                // in slot 6, which becomes param7.
                for (int index = count + 1; index <= 8; index++) {
                    try {

                        jsonObject.put("param" + index,
                                JSONObject.NULL);
                        if (index == 7) {
                            JSONObject jObject = new JSONObject();
                            SdkState sdkstate = SdkState.getInstance();

                            if (sdkstate != null) {

                                jObject.put("appuid", sdkstate.appUid);
                            }else {
                                jObject.put("appuid", "");
                            }
                            jsonObject.put("param" + index,
                                    jObject);
                        }
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
            }

        }
        return jsonObject.toString();
    }

}
