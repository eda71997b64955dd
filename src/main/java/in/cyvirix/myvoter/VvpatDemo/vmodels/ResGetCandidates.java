/*
 * Reply to getCandidates: a status flag plus candidate and party lists. The getters rename the
 * JSON keys, so getCandidates returns the "detail" array.
 */
package in.cyvirix.myvoter.VvpatDemo.vmodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResGetCandidates {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("detail")
    private ArrayList<Candidate> detail;

    @SerializedName("parties")
    private ArrayList<Party> parties;

    public Boolean getStatus() {
        return status;
    }

    public ArrayList<Candidate> getCandidates() {
        return detail;
    }
    public ArrayList<Party> getPartyList() {
        return parties;
    }
}
