/*
 * Plain holder pairing a party name and short form with a candidate name and a Drawable. Every
 * field has a getter and a setter with no checks. The fields are package-private, so classes in
 * vmodels can also touch them directly.
 */
package in.cyvirix.myvoter.VvpatDemo.vmodels;

import android.graphics.drawable.Drawable;

public class BalletMachineData {
    String partyName;
    String candidateName;
    Drawable drawable;
    String shortForm;

    /**
     * The argument order is party, short form, candidate, drawable, which differs from the field
     * order above.
     */
    public BalletMachineData(String partyName,String shortForm, String candidateName, Drawable drawable) {
        this.partyName = partyName;
        this.candidateName = candidateName;
        this.drawable = drawable;
        this.shortForm=shortForm;
    }

    public String getShortForm() {
        return shortForm;
    }

    public void setShortForm(String shortForm) {
        this.shortForm = shortForm;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getCandidateName() {
        return candidateName;
    }

    public void setCandidateName(String candidateName) {
        this.candidateName = candidateName;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
