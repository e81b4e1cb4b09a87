package com.weltavio.canya.chat;

import com.google.gson.annotations.SerializedName;

/**
 * The signed identity token that answers the chat service's authentication challenge.
 */
public class IdentityTokenData {

    @SerializedName("identity_token")
    private String identityToken;

    public String getIdentityToken() {
        return identityToken;
    }
}
