package com.quadavan;

/**
 * The two times UserInfoManager stamps on user info rows: when the fields were last set, and when
 * they were last uploaded.
 */
class UserInfoTimestamps {

    private long updatedTime;
    private long syncTime;

    long getUpdatedTime() {
        return updatedTime;
    }

    void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    long getSyncTime() {
        return syncTime;
    }

    void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }
}
