/*
 * Holds a user's extra settings (newsletter, notifications and preferred contract type), each as a
 * String parsed by Gson through its @SerializedName key. The same values can be sent as a
 * Parcelable or through Java serialization. For the Parcelable path, writeToParcel and the Parcel
 * constructor must handle the three fields in the same order.
 */
package sk.branonia.centrumdobrovolnictva.Handlers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Extra implements Serializable, Parcelable {

    @Expose
    @SerializedName("newsletter")
    private String newsletter;
    @Expose
    @SerializedName("notifications")
    private String notifications;
    @Expose
    @SerializedName("preferred_contract_type")
    private String preferredContractType;
    /**
     * Fixes the Java serialization version. Changing it makes previously serialized Extra streams
     * unreadable.
     */
    private static final long serialVersionUID = 3416740430337336649L;

    /**
     * Reads newsletter, notifications and then preferredContractType, the order writeToParcel
     * uses. A null written value comes back as null.
     */
    protected Extra(Parcel in) {
        newsletter = (String) in.readValue(String.class.getClassLoader());
        notifications = (String) in.readValue(String.class.getClassLoader());
        preferredContractType = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * The framework looks this field up by the name CREATOR to rebuild an Extra from a Parcel.
     */
    public static final Creator<Extra> CREATOR = new Creator<Extra>() {
        @Override
        public Extra createFromParcel(Parcel in) {
            return new Extra(in);
        }

        @Override
        public Extra[] newArray(int size) {
            return new Extra[size];
        }
    };

    /**
     * Gson builds instances through this constructor, and all three fields start as null.
     */
    public Extra() {
    }

    public Extra(String newsletter, String notifications, String preferredContractType) {
        super();
        this.newsletter = newsletter;
        this.notifications = notifications;
        this.preferredContractType = preferredContractType;
    }

    public String getNewsletter() {
        return newsletter;
    }

    public void setNewsletter(String newsletter) {
        this.newsletter = newsletter;
    }

    public String getNotifications() {
        return notifications;
    }

    public void setNotifications(String notifications) {
        this.notifications = notifications;
    }

    public String getPreferredContractType() {
        return preferredContractType;
    }

    public void setPreferredContractType(String preferredContractType) {
        this.preferredContractType = preferredContractType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must stay newsletter, notifications, preferredContractType. Otherwise values land
     * in the wrong fields when read back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(newsletter);
        dest.writeValue(notifications);
        dest.writeValue(preferredContractType);
    }
}
