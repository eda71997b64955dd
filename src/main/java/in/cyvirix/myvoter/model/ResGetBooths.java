/*
 * Response body for the booth list call: Gson maps the JSON keys status and detail into a success
 * flag and a list of Booth entries.
 */
package in.cyvirix.myvoter.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResGetBooths {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("detail")
    private ArrayList<Booth> booths;

    public Boolean getStatus() {
        return status;
    }

    /**
     * Gson leaves this null when the JSON has no detail key.
     */
    public ArrayList<Booth> getBooths() {
        return booths;
    }

}
