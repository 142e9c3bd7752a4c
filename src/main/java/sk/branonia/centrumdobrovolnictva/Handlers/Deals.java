/*
 * Holds one job offer as parsed by Gson, with JSON keys mapped to fields by @SerializedName, and
 * lets it travel between Android components as a Parcelable or through Java serialization. Gson
 * fills an instance through the no-argument constructor and field access. Parcel transport goes
 * out through writeToParcel and comes back through CREATOR, which calls the Parcel constructor.
 * Those two methods share no schema, so the constructor must read exactly the fields writeToParcel
 * writes, in the same order, pairing each readValue with a writeValue and each readList with a
 * writeList.
 */
package sk.branonia.centrumdobrovolnictva.Handlers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Deals implements Serializable,Parcelable {

    /**
     * Every scalar is kept as a String. Gson's built-in String adapter also accepts a JSON number
     * or boolean, so numeric ids and star ratings still parse into these fields.
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("id_contact")
    private String idContact;
    /**
     * Stays null when the JSON lacks the key. After a Parcel round trip a null list comes back
     * empty instead: writeList records it as absent, and readList then adds nothing to the fresh
     * ArrayList.
     */
    @Expose
    @SerializedName("contact_information")
    private List<ContactInformation> contactInformation = null;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("organization_title")
    private String organizationTitle;
    @Expose
    @SerializedName("organization_stars")
    private String organizationStars;
    @Expose
    @SerializedName("from")
    private String from;
    @Expose
    @SerializedName("to")
    private String to;
    @Expose
    @SerializedName("locations")
    private List<Location> locations = null;
    @Expose
    @SerializedName("works_section")
    private List<WorksSection> worksSection = null;
    @Expose
    @SerializedName("published")
    private String published;
    @Expose
    @SerializedName("contract_type")
    private String contractType;
    @Expose
    @SerializedName("length_type")
    private String lengthType;
    @Expose
    @SerializedName("contract_relation")
    private String contractRelation;
    @Expose
    @SerializedName("required_languages")
    private String requiredLanguages;
    @Expose
    @SerializedName("required_languages_other")
    private String requiredLanguagesOther;
    @Expose
    @SerializedName("additional_info")
    private List<AdditionalInfo> additionalInfo = null;
    /**
     * Fixes the Java serialization version. Changing it makes streams written with the old value
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -6009097386605818670L;

    /**
     * Gson uses a no-argument constructor when one exists, so the field initializers run before
     * the parsed JSON values are assigned.
     */
    public Deals() {
    }

    /**
     * Stores every argument as given. The lists are the caller's own instances, not copies, so
     * later changes the caller makes to them show up in this deal.
     */
    public Deals(String id, String idContact, List<ContactInformation> contactInformation, String title, String description, String organizationTitle, String organizationStars, String from, String to, List<Location> locations, List<WorksSection> worksSection, String published, String contractType, String lengthType, String contractRelation, String requiredLanguages, String requiredLanguagesOther, List<AdditionalInfo> additionalInfo) {
        super();
        this.id = id;
        this.idContact = idContact;
        this.contactInformation = contactInformation;
        this.title = title;
        this.description = description;
        this.organizationTitle = organizationTitle;
        this.organizationStars = organizationStars;
        this.from = from;
        this.to = to;
        this.locations = locations;
        this.worksSection = worksSection;
        this.published = published;
        this.contractType = contractType;
        this.lengthType = lengthType;
        this.contractRelation = contractRelation;
        this.requiredLanguages = requiredLanguages;
        this.requiredLanguagesOther = requiredLanguagesOther;
        this.additionalInfo = additionalInfo;
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them. If a field is added to one method
     * but not the other, every later read shifts. For example, a list would be read where a String
     * was written, or a String cast would fail with ClassCastException.
     */
    protected Deals(Parcel in) {
        // readValue returns null when null was written, so null strings survive the round trip.
        // The class loader is not consulted for String values.
        id = (String) in.readValue(String.class.getClassLoader());
        idContact = (String) in.readValue(String.class.getClassLoader());
        // readList adds into the given list, so it must exist first
        contactInformation = new ArrayList<>();
        in.readList(contactInformation, ContactInformation.class.getClassLoader());
        title = (String) in.readValue(String.class.getClassLoader());
        description = (String) in.readValue(String.class.getClassLoader());
        organizationTitle = (String) in.readValue(String.class.getClassLoader());
        organizationStars = (String) in.readValue(String.class.getClassLoader());
        from = (String) in.readValue(String.class.getClassLoader());
        to = (String) in.readValue(String.class.getClassLoader());
        locations = new ArrayList<>();
        in.readList(locations, Location.class.getClassLoader());
        worksSection = new ArrayList<>();
        in.readList(worksSection, WorksSection.class.getClassLoader());
        published = (String) in.readValue(String.class.getClassLoader());
        contractType = (String) in.readValue(String.class.getClassLoader());
        lengthType = (String) in.readValue(String.class.getClassLoader());
        contractRelation = (String) in.readValue(String.class.getClassLoader());
        requiredLanguages = (String) in.readValue(String.class.getClassLoader());
        requiredLanguagesOther = (String) in.readValue(String.class.getClassLoader());
        additionalInfo = new ArrayList<>();
        in.readList(additionalInfo, AdditionalInfo.class.getClassLoader());
    }

    /**
     * Android finds this public static field by the exact name CREATOR when rebuilding a Deals
     * from a Parcel. Renaming or removing it makes unparcelling fail.
     */
    public static final Creator<Deals> CREATOR = new Creator<Deals>() {
        @Override
        public Deals createFromParcel(Parcel in) {
            return new Deals(in);
        }

        @Override
        public Deals[] newArray(int size) {
            // Returns an array of the requested size holding only nulls. The caller fills the
            // slots.
            return new Deals[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdContact() {
        return idContact;
    }

    public void setIdContact(String idContact) {
        this.idContact = idContact;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this deal. The list may
     * be null after Gson parsing, or empty after unparcelling.
     */
    public List<ContactInformation> getContactInformation() {
        return contactInformation;
    }

    public void setContactInformation(List<ContactInformation> contactInformation) {
        this.contactInformation = contactInformation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOrganizationTitle() {
        return organizationTitle;
    }

    public void setOrganizationTitle(String organizationTitle) {
        this.organizationTitle = organizationTitle;
    }

    public String getOrganizationStars() {
        return organizationStars;
    }

    public void setOrganizationStars(String organizationStars) {
        this.organizationStars = organizationStars;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public List<Location> getLocations() {
        return locations;
    }

    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }

    public List<WorksSection> getWorksSection() {
        return worksSection;
    }

    public void setWorksSection(List<WorksSection> worksSection) {
        this.worksSection = worksSection;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public String getContractType() {
        return contractType;
    }

    public void setContractType(String contractType) {
        this.contractType = contractType;
    }

    public String getLengthType() {
        return lengthType;
    }

    public void setLengthType(String lengthType) {
        this.lengthType = lengthType;
    }

    public String getContractRelation() {
        return contractRelation;
    }

    public void setContractRelation(String contractRelation) {
        this.contractRelation = contractRelation;
    }

    public String getRequiredLanguages() {
        return requiredLanguages;
    }

    public void setRequiredLanguages(String requiredLanguages) {
        this.requiredLanguages = requiredLanguages;
    }

    public String getRequiredLanguagesOther() {
        return requiredLanguagesOther;
    }

    public void setRequiredLanguagesOther(String requiredLanguagesOther) {
        this.requiredLanguagesOther = requiredLanguagesOther;
    }

    public List<AdditionalInfo> getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(List<AdditionalInfo> additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    /**
     * flags is ignored. Each String goes through writeValue, which tags its type. Each list goes
     * through writeList, which writes its size and then each element with writeValue.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(idContact);
        // Each element must be a type writeValue accepts, such as Parcelable or Serializable. Any
        // other element type makes writing throw at runtime.
        dest.writeList(contactInformation);
        dest.writeValue(title);
        dest.writeValue(description);
        dest.writeValue(organizationTitle);
        dest.writeValue(organizationStars);
        dest.writeValue(from);
        dest.writeValue(to);
        dest.writeList(locations);
        dest.writeList(worksSection);
        dest.writeValue(published);
        dest.writeValue(contractType);
        dest.writeValue(lengthType);
        dest.writeValue(contractRelation);
        dest.writeValue(requiredLanguages);
        dest.writeValue(requiredLanguagesOther);
        dest.writeList(additionalInfo);
    }

    /**
     * Zero declares that no file descriptors are among the written contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
