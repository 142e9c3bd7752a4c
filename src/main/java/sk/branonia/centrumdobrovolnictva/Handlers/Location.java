/*
 * Wraps the single "location" string of a JSON object so it can be handed between components as a
 * Parcelable or a Serializable. Its one value is written with writeValue and read with readValue,
 * so null passes through unchanged.
 */
package sk.branonia.centrumdobrovolnictva.Handlers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Location implements Serializable, Parcelable {

    @Expose
    @SerializedName("location")
    private String location;
    private static final long serialVersionUID = 5273150382141276411L;

    protected Location(Parcel in) {
        // Only one value is written into the parcel, so only one is read back.
        location = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    public Location() {
    }

    public String getLocation() {
        return location;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(location);
    }
}
