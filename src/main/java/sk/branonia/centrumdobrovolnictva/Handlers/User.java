/*
 * Holds the user the server returns: id, name, api token and four lists under work_fields,
 * location_fields, additional_info and extra. LoginActivity keeps only the id and the token. The
 * class implements neither Parcelable nor Serializable, so it cannot be put into an Intent or a
 * Bundle as an object.
 */
package sk.branonia.centrumdobrovolnictva.Handlers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class User {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * After a successful login, LoginActivity saves this token to shared preferences together with
     * the id.
     */
    @Expose
    @SerializedName("api_token")
    private String apiToken;
    /**
     * Each list stays null when its key is missing from the reply, because Gson leaves unmatched
     * fields at their initial value.
     */
    @Expose
    @SerializedName("work_fields")
    private List<WorkField> workFields = null;
    @Expose
    @SerializedName("location_fields")
    private List<LocationField> locationFields = null;
    @Expose
    @SerializedName("additional_info")
    private List<AdditionalInfo> additionalInfo = null;
    @Expose
    @SerializedName("extra")
    private List<Extra> extra = null;

    public User() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApiToken() {
        return apiToken;
    }

    public List<WorkField> getWorkFields() {
        return workFields;
    }

    /**
     * The setters replace a whole list and do not copy it, so later changes to the passed list
     * show through the getter.
     */
    public void setWorkFields(List<WorkField> workFields) {
        this.workFields = workFields;
    }

    public List<LocationField> getLocationFields() {
        return locationFields;
    }

    public void setLocationFields(List<LocationField> locationFields) {
        this.locationFields = locationFields;
    }

    public List<AdditionalInfo> getAdditionalInfo() {
        return additionalInfo;
    }

    public List<Extra> getExtra() {
        return extra;
    }

    public void setExtra(List<Extra> extra) {
        this.extra = extra;
    }
}
