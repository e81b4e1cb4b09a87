/*
 * Holds one available time slot as UTC start and end strings from JSON. Two slots count as equal
 * when their start times convert to the same local time, and the local start and end strings are
 * cached on first use.
 */
package com.weltavio.canya.models;

import com.weltavio.canya.utils.CanyaUtils;
import com.google.gson.annotations.SerializedName;

public class ProviderAvailability {

    @SerializedName("start_time")
    public String startTime;

    @SerializedName("end_time")
    public String endTime;

    /**
     * Filled on the first getter call and never cleared, so startTime and endTime must be set
     * before that call.
     */
    private String  localStartTime;
    private String  localEndTime;

    /**
     * Compares only start times, so slots with the same start but different ends are equal. The
     * argument must be a ProviderAvailability, or the cast throws ClassCastException.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || this.startTime == null) {
            return false ;
        }

        final ProviderAvailability pa = (ProviderAvailability) o;

        return CanyaUtils.convertDateTimeFromUTCToLocal(pa.startTime).equals(CanyaUtils.convertDateTimeFromUTCToLocal(this.startTime));
    }

    @Override
    public int hashCode() {
        if (this.startTime == null) {
            return 0;
        }
        final Object local = CanyaUtils.convertDateFromUTCToLocal(this.startTime);
        return local == null ? 0 : local.hashCode();
    }

    public String   getLocalStartTime() {
        localStartTime  = localStartTime == null ? CanyaUtils.convertDateAndTimeFromUTCToLocal(startTime) : localStartTime;
        return localStartTime;
    }

    public String   getLocalEndTime() {
        localEndTime    = localEndTime == null ? CanyaUtils.convertDateAndTimeFromUTCToLocal(endTime) : localEndTime;
        return localEndTime;
    }
}
