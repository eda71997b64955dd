package in.cyvirix.myvoter.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the update, login and key request replies; login's user arrives under "detail".
 */
public class Result {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("msg")
    private String msg;

    @SerializedName("detail")
    private User user;

    /**
     * Boxed, so it is null when the reply has no "status".
     */
    public Boolean getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public User getUser() {
        return user;
    }
}
