/*
 * Holds a fixed state id string and one static, mutable booth list that the whole app shares.
 */
package in.cyvirix.myvoter.Utils;

import in.cyvirix.myvoter.model.Booth;

import java.util.ArrayList;

public class Constants {
    public static final String STATE_ID = "2";
    public static ArrayList<Booth> mListBooths = new ArrayList<Booth>();
}
