/*
 * Holds one work type option from the API, its title and field id, as parsed by Gson. It can be
 * sent as a Parcelable or through Java serialization. toString returns the title, so anything that
 * renders the object as text shows the title. writeToParcel and the Parcel constructor both handle
 * title before idField.
 */
package sk.branonia.centrumdobrovolnictva.Handlers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WorkField implements Serializable, Parcelable {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("id_field")
    private String idField;
    private static final long serialVersionUID = 1425291704519402190L;

    /**
     * The read order, title then idField, must match writeToParcel. Otherwise the two strings come
     * back swapped.
     */
    protected WorkField(Parcel in) {
        title = (String) in.readValue(String.class.getClassLoader());
        idField = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * The framework looks this field up by the name CREATOR to rebuild a WorkField from a Parcel.
     */
    public static final Creator<WorkField> CREATOR = new Creator<WorkField>() {
        @Override
        public WorkField createFromParcel(Parcel in) {
            return new WorkField(in);
        }

        @Override
        public WorkField[] newArray(int size) {
            return new WorkField[size];
        }
    };

    public WorkField() {
    }

    /**
     * Parameters come as title then idField. For example, new WorkField("X", "3") sets title X and
     * idField 3.
     */
    public WorkField(String title, String idField) {
        super();
        this.title = title;
        this.idField = idField;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIdField() {
        return idField;
    }

    public void setIdField(String idField) {
        this.idField = idField;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(title);
        dest.writeValue(idField);
    }

    @Override
    public String toString() {
        // Returns null when the title is null.
        return getTitle();
    }
}
