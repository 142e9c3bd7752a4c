/*
 * Holds the current filter choices as four Strings: free text plus the selected location, work and
 * length type titles. It is a plain mutable holder with no Parcel or JSON mapping.
 */
package sk.branonia.centrumdobrovolnictva.Handlers;

public class FilterObject {

    /**
     * The fields are package-private, so code in this package can read or change them directly
     * without the setters.
     */
    String charsequence;
    String locationTypeTitle;
    String workTypeTitle;
    String lenghtTypeTitle;

    public FilterObject(String charsequence, String locationTypeTitle, String workTypeTitle, String lenghtTypeTitle) {
        this.charsequence = charsequence;
        this.locationTypeTitle = locationTypeTitle;
        this.workTypeTitle = workTypeTitle;
        this.lenghtTypeTitle = lenghtTypeTitle;
    }

    /**
     * Leaves every field null, so readers must treat null as "no filter chosen" or set values
     * first.
     */
    public FilterObject() {
    }

    public String getCharsequence() {
        return charsequence;
    }

    public void setCharsequence(String charsequence) {
        this.charsequence = charsequence;
    }

    public String getLocationTypeTitle() {
        return locationTypeTitle;
    }

    public void setLocationTypeTitle(String locationTypeTitle) {
        this.locationTypeTitle = locationTypeTitle;
    }

    public String getWorkTypeTitle() {
        return workTypeTitle;
    }

    public void setWorkTypeTitle(String workTypeTitle) {
        this.workTypeTitle = workTypeTitle;
    }

    public String getLenghtTypeTitle() {
        return lenghtTypeTitle;
    }

    public void setLenghtTypeTitle(String lenghtTypeTitle) {
        this.lenghtTypeTitle = lenghtTypeTitle;
    }
}
