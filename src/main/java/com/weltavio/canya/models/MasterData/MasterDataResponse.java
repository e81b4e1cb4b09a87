/*
 * Adds a MasterData field to SimpleResponse; with no SerializedName, Gson binds it to the JSON key
 * named after the field.
 */
package com.weltavio.canya.models.MasterData;

import com.weltavio.canya.models.SimpleResponse;

import java.io.Serializable;

public class MasterDataResponse extends SimpleResponse implements Serializable {

    private MasterData data;

    public MasterData getData() {
        return data;
    }

    public void setData(MasterData data) {
        this.data = data;
    }
}
