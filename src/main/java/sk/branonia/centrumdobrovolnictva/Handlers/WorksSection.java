/*
 * Wraps one "work" string from server JSON. It is Parcelable and Serializable so it can be handed
 * between components. The single value is written with writeValue and read with readValue, so null
 * passes through.
 */
package sk.branonia.centrumdobrovolnictva.Handlers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WorksSection implements Serializable, Parcelable {

    @Expose
    @SerializedName("work")
    private String work;
    private static final long serialVersionUID = 7940221946730117722L;

    protected WorksSection(Parcel in) {
        // Only CREATOR calls this, when Android rebuilds the object from a parcel.
        work = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<WorksSection> CREATOR = new Creator<WorksSection>() {
        @Override
        public WorksSection createFromParcel(Parcel in) {
            return new WorksSection(in);
        }

        @Override
        public WorksSection[] newArray(int size) {
            return new WorksSection[size];
        }
    };

    public WorksSection() {
    }

    public String getWork() {
        return work;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(work);
    }
}
