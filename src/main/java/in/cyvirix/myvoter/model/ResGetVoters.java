/*
 * Response body shared by the voter-list calls of ApiInterface: Gson fills the status flag, the
 * summary counts and the detail array of Voter entries from the JSON. Every count is kept as the
 * string that arrived, so callers must parse it before doing arithmetic. boothId has no
 * SerializedName, so Gson would fill it only from a JSON key named boothId; setBoothId lets code
 * set it after parsing.
 */
package in.cyvirix.myvoter.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResGetVoters {

    @SerializedName("status")
    private Boolean status;

    /**
     * A count is null if its key is absent from the JSON, so check before parsing.
     */
    @SerializedName("male_count")
    private String male_count;
    @SerializedName("female_count")
    private String female_count;
    @SerializedName("other_count")
    private String other_count;
    @SerializedName("address_unique_count")
    private String address_unique_count;
    @SerializedName("is_voted_count")
    private String is_voted_count;
    @SerializedName("is_voted_not_count")
    private String is_voted_not_count;
    /**
     * The only field with a setter.
     */
    private String boothId;

    /**
     * Colour totals use capitalised keys that must match the JSON exactly, because Gson matches
     * keys case-sensitively.
     */
    @SerializedName("Red_count")
    private String Red_count;
    @SerializedName("Yellow_count")
    private String Yellow_count;
    @SerializedName("Green_count")
    private String Green_count;

    /**
     * The same detail key as in ResGetBooths, but here it holds Voter objects.
     */
    @SerializedName("detail")
    private ArrayList<Voter> voters;

    public Boolean getStatus() {
        return status;
    }

    public String getMale_count() {
        return male_count;
    }

    public String getFemale_count() {
        return female_count;
    }

    public String getOther_count() {
        return other_count;
    }

    public String getAddress_unique_count() {
        return address_unique_count;
    }

    public String getIs_voted_count() {
        return is_voted_count;
    }

    public String getIs_voted_not_count() {
        return is_voted_not_count;
    }

    public String getRed_count() {
        return Red_count;
    }

    public String getYellow_count() {
        return Yellow_count;
    }

    public String getGreen_count() {
        return Green_count;
    }

    public ArrayList<Voter> getVoters() {
        return voters;
    }

    public String getBoothId() {
        return boothId;
    }

    public void setBoothId(String boothId) {
        this.boothId = boothId;
    }
}
