/*
 * Holds one stored field's values and turns them into ContentValues keyed by column name.
 * toContentValues gives a full row; toServerUploadValues, meant for an object built from just an
 * upload time, gives only the serverUploadTime column.
 */
package com.quadavan.storage;

import android.content.ContentValues;

public class StoredField {
    private int dataType;
    private int type;
    private String key;
    private Object value;
    private long updatedTime;
    private long serverUploadTime;
    private String appUid;

    public StoredField(int dataType, int type,  String key, Object value , long  updatedTime , long serverUploadTime, String appUid) {
        this.dataType = dataType;
        this.key = key;
        this.value = value;
        this.updatedTime = updatedTime;
        this.serverUploadTime = serverUploadTime;
        this.type = type;
        this.serverUploadTime = serverUploadTime;
        this.appUid = appUid;
    }

    /**
     * Leaves every other field at zero or null, so only toServerUploadValues gives a meaningful
     * map from an object built this way.
     */
    public StoredField(long serverUploadTime) {
       this.serverUploadTime = serverUploadTime;
    }

    private boolean isNull(Object value) {
        return value == null;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("fieldDataType", dataType);
        values.put("fieldType", type);
        // A null key, value or appUid is left out of the map rather than stored as null.
        if (!isNull(key)) {
            values.put("fieldKey", key);
        }

        if(!isNull(value)) {
            if(value instanceof Integer) {
                Integer val = Integer.parseInt(value+"");
                values.put("fieldValue", val);
            } else {
                values.put("fieldValue", value+"");
            }
        }
        values.put("updatedTime", updatedTime);
        values.put("serverUploadTime", serverUploadTime);
        if(!isNull(appUid)) {
            values.put("appuid", appUid);
        }
        return values;
    }

    public ContentValues toServerUploadValues() {
        ContentValues values = new ContentValues();
        values.put("serverUploadTime", serverUploadTime);
        return values;
    }
}
