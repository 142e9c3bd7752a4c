/*
 * Holds one location option from the API, its place id and title, as parsed by Gson. It can be
 * sent as a Parcelable or through Java serialization. Its toString returns the title, so anything
 * that renders the object as text shows the title.
 */
package sk.branonia.centrumdobrovolnictva.Handlers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationField implements Serializable, Parcelable {

    @Expose
    @SerializedName("id_place")
    private String idPlace;
    @Expose
    @SerializedName("title")
    private String title;
    private static final long serialVersionUID = 8995972561056447092L;

    /**
     * Reads title first, then idPlace, matching writeToParcel rather than the field declaration
     * order. Changing the order in only one of the two methods would swap the values.
     */
    protected LocationField(Parcel in) {
        title = (String) in.readValue(String.class.getClassLoader());
        idPlace = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * The framework looks this field up by the name CREATOR to rebuild a LocationField from a
     * Parcel.
     */
    public static final Creator<LocationField> CREATOR = new Creator<LocationField>() {
        @Override
        public LocationField createFromParcel(Parcel in) {
            return new LocationField(in);
        }

        @Override
        public LocationField[] newArray(int size) {
            return new LocationField[size];
        }
    };

    public LocationField() {
    }

    /**
     * Parameters come as title then idPlace, the reverse of the field declarations. For example,
     * new LocationField("X", "7") sets title X and idPlace 7.
     */
    public LocationField(String title, String idPlace) {
        super();
        this.title = title;
        this.idPlace = idPlace;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIdPlace() {
        return idPlace;
    }

    public void setIdPlace(String idPlace) {
        this.idPlace = idPlace;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(title);
        dest.writeValue(idPlace);
    }

    @Override
    public String toString() {
        // Returns null when the title is null.
        return getTitle();
    }
}
