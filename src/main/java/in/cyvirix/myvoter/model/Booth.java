/*
 * Serializable holder for one booth name; Gson reads its single field from the JSON key Booth.
 */
package in.cyvirix.myvoter.model;

import java.io.Serializable;

public class Booth implements Serializable {

    private String Booth;

    public String getBooth() {
        return Booth;
    }

    public Booth(String booth) {
        Booth = booth;
    }

}
