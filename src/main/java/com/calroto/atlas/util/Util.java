package com.calroto.atlas.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.calroto.sdk.messaging.Identity;

/**
 * Helpers of the chat cells.
 */
public class Util {

    /**
     * The name the chat service keeps for the user, or the user id when it keeps none.
     */
    public static String getDisplayName(Identity identity) {
        if (identity == null) return "";
        String name = identity.getDisplayName();
        return TextUtils.isEmpty(name) ? identity.getUserId() : name;
    }

    public static void copyToClipboard(Context context, int descriptionRes, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(descriptionRes), text));
    }
}
