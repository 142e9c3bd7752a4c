/*
 * Describes an organization from the server: title, stars and logo as strings, plus a list of
 * AdditionalInfo entries. Gson fills it from JSON. To pass it between screens, it parcels the
 * three strings in order, then the list, and each AdditionalInfo in that list writes itself
 * through its own writeToParcel.
 */
package sk.branonia.centrumdobrovolnictva.Handlers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Organizations implements Serializable, Parcelable {

    @Expose
    @SerializedName("title")
    private String title;
    /**
     * Held as text, so callers that need a number must parse it.
     */
    @Expose
    @SerializedName("stars")
    private String stars;
    @Expose
    @SerializedName("logo")
    private String logo;
    @Expose
    @SerializedName("additional_info")
    private List<AdditionalInfo> additionalInfo = null;
    private static final long serialVersionUID = -1861488950326442713L;

    protected Organizations(Parcel in) {
        title = (String) in.readValue(String.class.getClassLoader());
        stars = (String) in.readValue(String.class.getClassLoader());
        logo = (String) in.readValue(String.class.getClassLoader());
        // readList adds into the given list, so it must exist first
        additionalInfo = new ArrayList<>();
        in.readList(additionalInfo, AdditionalInfo.class.getClassLoader());
    }

    public static final Creator<Organizations> CREATOR = new Creator<Organizations>() {
        @Override
        public Organizations createFromParcel(Parcel in) {
            return new Organizations(in);
        }

        @Override
        public Organizations[] newArray(int size) {
            return new Organizations[size];
        }
    };

    public Organizations() {
    }

    public String getTitle() {
        return title;
    }

    public String getStars() {
        return stars;
    }

    public String getLogo() {
        return logo;
    }

    public List<AdditionalInfo> getAdditionalInfo() {
        return additionalInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(title);
        dest.writeValue(stars);
        dest.writeValue(logo);
        // writeList of a null list writes a length of -1, and readList then adds nothing. A null
        // list therefore comes back as an empty list after parcelling.
        dest.writeList(additionalInfo);
    }
}
