package com.weltavio.canya.models.MasterData;

import java.io.Serializable;

/**
 * One entry of a master-data lookup list (rate, id-proof, feedback and cancellation types).
 */
public class NameValuePair implements Serializable {

    private String name;
    private int value;

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
