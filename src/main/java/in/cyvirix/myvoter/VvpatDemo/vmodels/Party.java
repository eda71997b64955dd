/*
 * Party entry from the server with an id, title, file name, short name and vote count, plus a
 * comparator for sorting by short name.
 */
package in.cyvirix.myvoter.VvpatDemo.vmodels;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class Party {

    private String id;
    private String title;
    private String file;
    /**
     * The JSON key is "short", which is a Java keyword, so Gson maps it to shortName.
     */
    @SerializedName("short")
    private String shortName;
    private int vote_count;


    /**
     * Sorts by short name in ascending order, ignoring case, as Candidate's title comparator does.
     * A null short name throws.
     */
    public static Comparator<Party> ShortNameComparator = new Comparator<Party>() {

        public int compare(Party s1, Party s2) {
            String shortName1 = s1.getShortName().toUpperCase();
            String shortName2 = s2.getShortName().toUpperCase();

            //ascending order
            return shortName1.compareTo(shortName2);
        }};
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFile() {
        return file;
    }

    public String getShortName() {
        return shortName;
    }

    public int getVote_count() {
        return vote_count;
    }
}
