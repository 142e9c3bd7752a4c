/*
 * Holds a contact's name, email and phone, mapped from server JSON by Gson through the
 * SerializedName keys. It is carried between components as a Parcelable or a Serializable. It has
 * no setters, so after creation its fields change only through Gson or unparcelling.
 */
package sk.branonia.centrumdobrovolnictva.Handlers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContactInformation implements Serializable, Parcelable {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("phone")
    private String phone;
    private static final long serialVersionUID = -2407633190315471622L;

    /**
     * Reads name, email, phone in exactly the order writeToParcel writes them. A parcel holds no
     * field names, so a changed order would put values into the wrong fields.
     */
    protected ContactInformation(Parcel in) {
        name = (String) in.readValue(String.class.getClassLoader());
        email = (String) in.readValue(String.class.getClassLoader());
        phone = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android finds this public static field by name when it rebuilds the object from a parcel,
     * for example from an Intent extra or a Bundle.
     */
    public static final Creator<ContactInformation> CREATOR = new Creator<ContactInformation>() {
        @Override
        public ContactInformation createFromParcel(Parcel in) {
            return new ContactInformation(in);
        }

        @Override
        public ContactInformation[] newArray(int size) {
            return new ContactInformation[size];
        }
    };

    public ContactInformation() {
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(name);
        dest.writeValue(email);
        dest.writeValue(phone);
    }
}
