/*
 * Carries a quote's call-out, hourly and flat rates, plus one more string named arrayList, all as
 * text, and can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the four strings in the same order.
 */
package com.weltavio.canya.models;

import android.os.Parcel;
import android.os.Parcelable;

public class QuoteData implements Parcelable
{
    /**
     * Android uses this static CREATOR to rebuild QuoteData objects from a Parcel; it hands each
     * Parcel to the protected constructor.
     */
    public static final Parcelable.Creator<QuoteData> CREATOR = new Parcelable.Creator<QuoteData>()
    {
        @Override
        public QuoteData createFromParcel(Parcel in) {
            return new QuoteData(in);
        }

        @Override
        public QuoteData[] newArray(int size) {
            return new QuoteData[size];
        }
    };
    private String callOutRate, hourlyRate, flatRate;
    private String arrayList;

    public QuoteData() {}

    /**
     * Reads the strings in the order writeToParcel wrote them; swapping two reads would put, say,
     * the hourly rate into flatRate. Parcel's writeString and readString carry null through, so
     * unset fields stay null.
     */
    protected QuoteData(Parcel in) {
        callOutRate = in.readString();
        hourlyRate = in.readString();
        flatRate = in.readString();
        arrayList = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public String getArrayList() {
        return arrayList;
    }

    public String getCallOutRate() {
        return callOutRate;
    }

    public String getFlatRate() {
        return flatRate;
    }

    public String getHourlyRate() {
        return hourlyRate;
    }

    public void setArrayList(String arrayList) {
        this.arrayList = arrayList;
    }

    public void setCallOutRate(String callOutRate) {
        this.callOutRate = callOutRate;
    }

    public void setFlatRate(String flatRate) {
        this.flatRate = flatRate;
    }

    public void setHourlyRate(String hourlyRate) {
        this.hourlyRate = hourlyRate;
    }

    /**
     * The flags argument is ignored; only the four strings are written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // save object in parcel

        parcel.writeString(callOutRate);

        parcel.writeString(hourlyRate);

        parcel.writeString(flatRate);

        parcel.writeString(arrayList);
    }
}
