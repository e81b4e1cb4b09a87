/*
 * Describes one material line, with a name, an image link and an integer price, read from JSON
 * keys by Gson and passed between Android components as a Parcel or Java-serialized object. The
 * parcel constructor reads fields in the order writeToParcel writes them, so the two must change
 * together.
 */
package com.weltavio.canya.models.work;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;

public class Material implements Parcelable, Serializable {
    @SerializedName("item_name")
    public String itemName;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("item_price")
    public Integer itemPrice;
    /**
     * Local image file with no JSON key mapping; it is not written to the Parcel, so it is lost
     * after a parcel round trip.
     */
    private File imageFile;

    public Material() {
    }

    protected Material(Parcel in) {
        this.itemName = in.readString();
        this.imageUrl = in.readString();
        // readInt always yields a number, so a price that was null when written comes back as 0,
        // not null.
        this.itemPrice = Integer.valueOf(in.readInt());
    }

    public String getItemName() {
        return this.itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getItemPrice() {
        return this.itemPrice;
    }

    public void setItemPrice(Integer itemPrice) {
        this.itemPrice = itemPrice;
    }

    /**
     * A null itemPrice is written as 0.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemName);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.itemPrice == null ? 0 : this.itemPrice.intValue());
    }

    public int describeContents() {
        return 0;
    }

    public File getImageFile() {
        return this.imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    /**
     * Required by Parcelable; createFromParcel hands the source to the protected parcel
     * constructor.
     */
    public static final Parcelable.Creator<Material> CREATOR = new Parcelable.Creator<Material>() {
        public Material createFromParcel(Parcel source) {
            return new Material(source);
        }

        public Material[] newArray(int size) {
            return new Material[size];
        }
    };
}
