/*
 * Holds an id/title option from server JSON. Unlike the other Handlers types, it has setters and a
 * two-argument constructor, so entries can also be built in code. toString returns the title, so
 * widgets that render items through toString, such as an ArrayAdapter list, show the title text.
 * It parcels the id, then the title, and reads them back in the same order.
 */
package sk.branonia.centrumdobrovolnictva.Handlers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LengthType implements Serializable, Parcelable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("title")
    private String title;
    private static final long serialVersionUID = 8611090071577193833L;

    /**
     * The read order (id, then title) must match writeToParcel.
     */
    protected LengthType(Parcel in) {
        id = (String) in.readValue(String.class.getClassLoader());
        title = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<LengthType> CREATOR = new Creator<LengthType>() {
        @Override
        public LengthType createFromParcel(Parcel in) {
            return new LengthType(in);
        }

        @Override
        public LengthType[] newArray(int size) {
            return new LengthType[size];
        }
    };

    public LengthType() {
    }

    /**
     * Builds an entry locally without Gson, for example LengthType("1", "short") shows as "short".
     */
    public LengthType(String id, String title) {
        super();
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(title);
    }

    @Override
    public String toString() {
        // When the title is null, this returns null rather than the text "null".
        return getTitle();
    }
}
