/*
 * Serializable snapshot of a voter's editable values (colour, caste, second mobile,
 * effective-voter flag) together with a position, set once through the constructor and only read
 * after that.
 */
package in.cyvirix.myvoter.model;

import java.io.Serializable;

public class EditedVoter implements Serializable {

    /**
     * The position is stored as given; this class does no range check on it.
     */
    private int pos;
    private String Colour;
    private String Caste;
    private String Mobile2;

    public int getPos() {
        return pos;
    }

    public String getColour() {
        return Colour;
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

    /**
     * Boxed Boolean, so it can hold null as well as true or false.
     */
    private Boolean Effective_Voter;

    public EditedVoter(int pos, String colour, String caste, String mobile2, Boolean effective_Voter) {
        this.pos = pos;
        Colour = colour;
        Caste = caste;
        Mobile2 = mobile2;
        Effective_Voter = effective_Voter;
    }
}
