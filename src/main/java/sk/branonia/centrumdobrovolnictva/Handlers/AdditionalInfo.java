/*
 * Holds a title/value pair that Gson fills from server JSON. It is passed between screens as a
 * Parcelable or a Serializable. The parcel constructor reads the fields in the same order
 * writeToParcel writes them, title then value, so any added field has to be added to both in step.
 */
package sk.branonia.centrumdobrovolnictva.Handlers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdditionalInfo implements Serializable, Parcelable {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("value")
    private String value;
    /**
     * A fixed serialVersionUID keeps Java serialization compatible across compiled changes of the
     * class.
     */
    private static final long serialVersionUID = 3160425283569870937L;

    protected AdditionalInfo(Parcel in) {
        // readValue accepts the null that writeValue stored for a missing field, so null titles
        // and values survive the round trip.
        title = (String) in.readValue(String.class.getClassLoader());
        value = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<AdditionalInfo> CREATOR = new Creator<AdditionalInfo>() {
        @Override
        public AdditionalInfo createFromParcel(Parcel in) {
            return new AdditionalInfo(in);
        }

        @Override
        public AdditionalInfo[] newArray(int size) {
            return new AdditionalInfo[size];
        }
    };

    public AdditionalInfo() {
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(title);
        dest.writeValue(value);
    }
}
