/*
 * Reply carrying a status flag and the constituencies under the "detail" key, exposed through
 * getConstituencyList.
 */
package in.cyvirix.myvoter.VvpatDemo.vmodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResGetConstituency {
    @SerializedName("status")
    private Boolean status;

    @SerializedName("detail")
    private ArrayList<Constituency> detail;

    public Boolean getStatus() {
        return status;
    }

    public ArrayList<Constituency> getConstituencyList() {
        return detail;
    }
}
