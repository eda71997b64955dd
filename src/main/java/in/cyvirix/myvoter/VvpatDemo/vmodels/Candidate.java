/*
 * Candidate record filled from the server's candidate list and handed to BalletAdapter for
 * display. Only isVote can change after creation; everything else is read through getters. Being
 * Serializable, an instance can go through Java serialization whole.
 */
package in.cyvirix.myvoter.VvpatDemo.vmodels;

import java.io.Serializable;
import java.util.Comparator;

public class Candidate implements Serializable {
    private String id;
    private String lisencekey;
    private String partyName;
    private String partyShort;
    private String partyImage;
    private String partySymbol;
    private String constituencyName;
    private String title;
    private String party;
    private String constituency;
    private String logo;
    private int voteCount;
    private int votePercentage;
    private int originalVotes;
    /**
     * Both flags start false, and a deserializer that builds the object through its default
     * constructor keeps false for any flag missing from the data.
     */
    private Boolean isKey=false;
    private Boolean isVote=false;

    /**
     * Orders candidates by title, ignoring case, by upper-casing both sides first: "apple" and
     * "Banana" become "APPLE" and "BANANA", so apple comes first. A null title throws a
     * NullPointerException.
     */
    public static Comparator<Candidate> TitleComparator = new Comparator<Candidate>() {

        public int compare(Candidate s1, Candidate s2) {
            String title1 = s1.getTitle().toUpperCase();
            String title2 = s2.getTitle().toUpperCase();

            //ascending order
            return title1.compareTo(title2);
        }};


    public String getId() {
        return id;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPartyShort() {
        return partyShort;
    }

    public String getPartyImage() {
        return partyImage;
    }

    public String getPartySymbol() {
        return partySymbol;
    }

    public String getConstituencyName() {
        return constituencyName;
    }

    public String getTitle() {
        return title;
    }

    public String getParty() {
        return party;
    }

    public String getConstituency() {
        return constituency;
    }

    public String getLogo() {
        return logo;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public int getVotePercentage() {
        return votePercentage;
    }

    public int getOriginalVotes() {
        return originalVotes;
    }
    /**
     * Returns the boxed Boolean, so callers that unbox it rely on it never being null.
     */
    public Boolean getIsKey() {
        return isKey;
    }
    public Boolean getIsVote() {
        return isVote;
    }
    public void setIsVote(Boolean isVote){
        this.isVote=isVote;
    }

    public String getLisencekey() {
        return lisencekey;
    }
}
