/*
 * Groups a provider's schedule from JSON: available slots, the user's bookings, other bookings and
 * two Integer flags. Both booking lists start empty; available and the Integers stay null when
 * their keys are absent.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProviderAvailabilityData {
    public Integer unavailable;

    @SerializedName("available")
    public  List<ProviderAvailability> available;

    @SerializedName("my_bookings")
    public  List<MyBookings>             myBookings = new ArrayList<MyBookings>();

    @SerializedName("other_bookings")
    public  List<OtherBooking>              otherBookings = new ArrayList<OtherBooking>();

    @SerializedName("allow_double_bookings")
    public  Integer             allowDoubleBookings;
}
