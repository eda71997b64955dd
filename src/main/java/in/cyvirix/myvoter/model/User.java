/*
 * Serializable account record holding profile, constituency and licence-key strings. It has no
 * constructor or setters, so its values can only be filled by reflection-based mapping such as
 * Gson or Java deserialization, which use the field names as keys.
 */
package in.cyvirix.myvoter.model;

import java.io.Serializable;

public class User implements Serializable {

    /**
     * Exposed through getUserId rather than getId.
     */
    private String id;
    private String name;
    private String phone;
    private String password;
    private String email;
    private String party_symbol;
    private String constituency_name;
    /**
     * Held as a String, matching the String constituencyId form field taken by the ApiInterface
     * voter calls.
     */
    private String constituency_id;
    private String profile_pic;
    private String slide;
    /**
     * Spelled lisencekey; any mapping by field name must use exactly this spelling.
     */
    private String lisencekey;

    public String getUserId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public String getEmail() {
        return email;
    }

    public String getParty_symbol() {
        return party_symbol;
    }

    public String getConstituency_name() {
        return constituency_name;
    }

    public String getConstituency_id() {
        return constituency_id;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getSlide() {
        return slide;
    }

    public String getLisencekey() {
        return lisencekey;
    }

}
