/*
 * Serializable voter record that holds roll fields, several of them paired with and without an en
 * suffix, and campaign fields: colour, caste, second mobile, effective-voter flag and voted flag,
 * each with a getter and a setter. Instances arrive in ResGetVoters.detail; no field has a
 * SerializedName, so each field name is its JSON key. Four static comparators sort voter lists by
 * serial number, house number, en-suffixed name or age. The three string comparators call
 * toUpperCase on the compared field, so a null there throws NullPointerException in the middle of
 * a sort.
 */
package in.cyvirix.myvoter.model;

import java.io.Serializable;
import java.util.Comparator;

public class Voter implements Serializable {

    /**
     * A String id, of the same type as the String id parameter that the ApiInterface update calls
     * take.
     */
    private String id;

    private String AC_No;
    private String Booth;
    private String Section;
    private String section_name;
    private String section_nameen;
    private String Polling_St_Address;
    private String Polling_St_Addressen;
    /**
     * The only int field; a missing JSON value leaves it 0, which sorts before positive serials
     * under VoterNoComparator.
     */
    private int votersl;
    private String houseno;
    private String housenoEn;
    private String VIDNo;
    private String sex;
    /**
     * Age is kept as text, so VoterAgeComparator orders it character by character rather than by
     * number.
     */
    private String Age;

    private String Votername;
    private String Votersurname;
    private String Voternameen;
    private String Votersurnameen;
    private String relation;
    private String relationname;
    private String relationsurName;
    private String relationnameen;
    private String relationsurNameen;
    private String MOBILE_NO;
    private String inserted_at;
    /**
     * Colour, Caste and Mobile2 mirror EditedVoter and the form keys of ApiInterface.updateVoter,
     * which use the same capitalised names.
     */
    private String Colour;
    private String Caste;
    private String Mobile2;
    /**
     * Boxed Booleans, so a flag the server omits stays null, which is distinct from false.
     */
    private Boolean Effective_Voter;
    /**
     * Matches the is_voted form key of updateIsVoted.
     */
    private Boolean is_voted;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAC_No() {
        return AC_No;
    }

    public void setAC_No(String AC_no) {
        this.AC_No = AC_no;
    }

    public String getBooth() {
        return Booth;
    }

    public void setBooth(String Booth) {
        this.Booth = Booth;
    }

    public String getSection() {
        return Section;
    }

    public void setSection(String Section) {
        this.Section = Section;
    }

    public int getVotersl() {
        return votersl;
    }

    public void setVotersl(int votersl) {
        this.votersl = votersl;
    }

    public String getHouseno() {
        return houseno;
    }

    public void setHouseno(String houseno) {
        this.houseno = houseno;
    }

    public String getHousenoEn() {
        return housenoEn;
    }

    public void setHousenoEn(String housenoEn) {
        this.housenoEn = housenoEn;
    }

    public String getVIDNo() {
        return VIDNo;
    }

    public void setVIDNo(String VIDNo) {
        this.VIDNo = VIDNo;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String Age) {
        this.Age = Age;
    }

    public String getVoternameen() {
        return Voternameen;
    }

    public void setVoternameen(String Voternameen) {
        this.Voternameen = Voternameen;
    }

    public String getVotersurnameen() {
        return Votersurnameen;
    }

    public void setVotersurnameen(String votersurname_en) {
        this.Votersurnameen = votersurname_en;
    }

    public String getVotername() {
        return Votername;
    }

    public void setVotername(String Votername) {
        this.Votername = Votername;
    }

    public String getVotersurname() {
        return Votersurname;
    }

    public void setVotersurname(String Votersurname) {
        this.Votersurname = Votersurname;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String Relation) {
        this.relation = Relation;
    }

    public String getRelationnameen() {
        return relationnameen;
    }

    public void setRelationnameen(String relationname_en) {
        this.relationnameen = relationname_en;
    }

    public String getRelationsurNameen() {
        return relationsurNameen;
    }

    public void setRelationsurNameen(String relationsurname_en) {
        this.relationsurNameen = relationsurname_en;
    }

    public String getRelationname() {
        return relationname;
    }

    public void setRelationname(String relationname) {
        this.relationname = relationname;
    }

    public String getRelationsurName() {
        return relationsurName;
    }

    public void setRelationsurName(String relationsurName) {
        this.relationsurName = relationsurName;
    }

    public String getMOBILE_NO() {
        return MOBILE_NO;
    }

    public void setMOBILE_NO(String MOBILE_NO) {
        this.MOBILE_NO = MOBILE_NO;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public String getSection_nameen() {
        return section_nameen;
    }

    public void setSection_nameen(String section_nameen) {
        this.section_nameen = section_nameen;
    }

    public String getPolling_St_Address() {
        return Polling_St_Address;
    }

    public void setPolling_St_Address(String Polling_St_Address) {
        this.Polling_St_Address = Polling_St_Address;
    }

    public String getPolling_St_Addressen() {
        return Polling_St_Addressen;
    }

    public void setPolling_St_Addressen(String polling_st_address_en) {
        this.Polling_St_Addressen = polling_st_address_en;
    }

    public String getInserted_at() {
        return inserted_at;
    }

    public void setInserted_at(String inserted_at) {
        this.inserted_at = inserted_at;
    }

    public String getColour() {
        return Colour;
    }

    public void setColour(String colour) {
        this.Colour = colour;
    }

    public void setCaste(String caste) {
        this.Caste = caste;
    }

    public void setMobile2(String mobile2) {
        this.Mobile2 = mobile2;
    }

    public void setEffective_Voter(Boolean effective_Voter) {
        this.Effective_Voter = effective_Voter;
    }

    public String getCaste() {
        return Caste;
    }

    public String getMobile2() {
        return Mobile2;
    }

    public Boolean getEffective_Voter() {
        return Effective_Voter;
    }

    public Boolean getIs_voted() {
        return is_voted;
    }

    public void setIs_voted(Boolean is_voted) {
        this.is_voted = is_voted;
    }
    /**
     * Orders voters by votersl, ascending.
     */
    public static Comparator<Voter> VoterNoComparator = new Comparator<Voter>() {
        @Override
        public int compare(Voter s1, Voter s2) {

            int voter1 = s1.getVotersl();
            int voter2 = s2.getVotersl();

            // Example: votersl 12 and 7 give 12 - 7 = 5, a positive result, so the voter with 7
            // sorts first.
            return voter1 - voter2;
        }
    };
    /**
     * Compares house numbers as text after upper-casing, so order is lexicographic: 10 sorts
     * before 9, 2A before 2B, and 2a ties with 2A.
     */
    public static Comparator<Voter> VoterAddressComparator = new Comparator<Voter>() {
        @Override
        public int compare(Voter s1, Voter s2) {

            // A null houseno throws NullPointerException here and aborts the sort.
            String houseno1 = s1.getHouseno().toUpperCase();
            String houseno2 = s2.getHouseno().toUpperCase();

            return houseno1.compareTo(houseno2);
        }
    };
    /**
     * Sorts on the en-suffixed name alone and ignores case; the surname is never consulted. Equal
     * names compare as 0, and a stable sort such as Collections.sort keeps their earlier order.
     */
    public static Comparator<Voter> VoterNameComparator = new Comparator<Voter>() {
        @Override
        public int compare(Voter s1, Voter s2) {

            String name1 = s1.getVoternameen().toUpperCase();
            String name2 = s2.getVoternameen().toUpperCase();

            return name1.compareTo(name2);
        }
    };
    /**
     * Compares ages as strings, so 9 sorts after 45 because '9' > '4', and 100 sorts before 25
     * because '1' < '2'.
     */
    public static Comparator<Voter> VoterAgeComparator = new Comparator<Voter>() {
        @Override
        public int compare(Voter s1, Voter s2) {

            // Upper-casing does nothing to digits; a null Age throws NullPointerException.
            String age1 = s1.getAge().toUpperCase();
            String age2 = s2.getAge().toUpperCase();

            return age1.compareTo(age2);
        }
    };

}
