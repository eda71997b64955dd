/*
 * Drives the voter list screens under Robolectric. Each test logs in through AppHost and clicks a
 * main-screen button to start a list activity. It then waits for that activity's recycler to reach
 * an exact row count and checks the title, the count texts and the row names. The helpers read the
 * UI back as plain strings, so expectations can be written as one string each. Requests are
 * checked through AppHost.server.lastForm, which shows the list type and booth the app last asked
 * for.
 */
package in.cyvirix.myvoter.activities;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.cyvirix.myvoter.AppHost;
import in.cyvirix.myvoter.R;
import in.cyvirix.myvoter.Utils.Util;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VoterListsTest {

    /**
     * Set from AppHost.login() at the start of each test; open clicks buttons on it, so it must be
     * set before open is called.
     */
    private MainActivity main;

    private Activity open(int button, int rows) throws Exception {
        main.findViewById(button).performClick();
        // follow hands back the activity the click started; its rows load later, hence the wait
        // that follows.
        Activity list = AppHost.follow();
        waitRows(list, rows);
        return list;
    }

    static void waitRows(Activity list, int rows) throws Exception {
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Only an exact match ends the wait, so callers must pass the precise row count a load
        // gives, for example 0 for the empty Duplicates booth.
        AppHost.until(() -> recycler.getAdapter().getItemCount() == rows);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Male, female, other and total texts joined by single spaces, e.g. "4 3 1 8" for eight
     * voters.
     */
    private static String counts(Activity activity) {
        return text(activity, R.id.tvMale) + " " + text(activity, R.id.tvFemale) + " " + text(activity, R.id.tvOther)
                + " " + text(activity, R.id.tvTotal);
    }

    static String names(Activity activity) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler_view);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            // Joins each adapter position's voter name with commas, in adapter order; an empty
            // adapter gives the empty string.
            sb.append(i > 0 ? "," : "").append(((TextView) AppHost.rowView(recycler, i).findViewById(R.id.tvVoterName)).getText());
        }
        return sb.toString();
    }

    private static void type(Activity list, String text) {
        ((EditText) list.findViewById(R.id.etSearch)).setText(text);
    }

    private static void selectBooth(Activity list, int position, int rows) throws Exception {
        ((Spinner) list.findViewById(R.id.spinnerBooth)).setSelection(position);
        waitRows(list, rows);
    }

    @Test
    public void eachListHasItsTitleCountsAndOrderFromTheSavedReplyAndFromTheServer() throws Exception {
        main = AppHost.login();
        // Each row holds the button, the title, then counts and names for booth index 1, then for
        // index 0. Address Wise expects 4 as its last count for both booths, although they hold 7
        // and 8 rows, and Color Wise's first three counts differ from the other lists'.
        Object[][] lists = {
                {R.id.btn_one, "Booth Wise", "3 3 1 7", "Sunita,SUNITA,Vijay,Salim,Meena,Prakash,Gauri",
                        "4 3 1 8", "Ramesh,Sita,Amit,Kamala,Gopal,Pooja,Kiran,Rohan"},
                {R.id.btn_two, "Alphabetic", "3 3 1 7", "Gauri,Meena,Prakash,Salim,Sunita,SUNITA,Vijay",
                        "4 3 1 8", "Amit,Gopal,Kamala,Kiran,Pooja,Ramesh,Rohan,Sita"},
                {R.id.btn_three, "Phone Number", "3 3 1 7", "Sunita,SUNITA,Vijay,Salim,Meena,Prakash,Gauri",
                        "4 3 1 8", "Ramesh,Sita,Amit,Kamala,Gopal,Pooja,Kiran,Rohan"},
                {R.id.btn_four, "Address Wise", "3 3 1 4", "Meena,Prakash,Gauri,Sunita,SUNITA,Vijay,Salim",
                        "4 3 1 4", "Ramesh,Sita,Amit,Pooja,Kamala,Gopal,Kiran,Rohan"},
                {R.id.btn_five, "Age Wise", "3 3 1 7", "Salim,Gauri,Sunita,SUNITA,Vijay,Meena,Prakash",
                        "4 3 1 8", "Rohan,Amit,Kiran,Pooja,Sita,Ramesh,Kamala,Gopal"},
                {R.id.btn_seven, "Color Wise", "2 2 2 7", "Salim,Gauri,Sunita,SUNITA,Vijay,Meena,Prakash",
                        "2 2 2 8", "Rohan,Amit,Kiran,Pooja,Sita,Ramesh,Kamala,Gopal"},
                {R.id.btn_eight, "Effective Voters", "3 3 1 7", "Salim,Gauri,Sunita,SUNITA,Vijay,Meena,Prakash",
                        "4 3 1 8", "Rohan,Amit,Kiran,Pooja,Sita,Ramesh,Kamala,Gopal"},
        };
        // Every list opens at index 1, the second booth (7 rows); index 0 loads 8 rows.
        Util.saveBoothIndex(main, 1);
        for (Object[] l : lists) {
            // Booth 2 comes from the reply saved by the list before, booth 1 from the server.
            Activity list = open((Integer) l[0], 7);
            assertEquals(l[1], text(list, R.id.tvTitle));
            assertEquals(l[1] + " saved counts", l[2], counts(list));
            assertEquals(l[1] + " saved order", l[3], names(list));
            selectBooth(list, 0, 8);
            assertEquals(l[1] + " counts", l[4], counts(list));
            assertEquals(l[1] + " order", l[5], names(list));
            // Going back to index 1 leaves that booth selected and its reply saved, which the next
            // list in the loop opens with.
            selectBooth(list, 1, 7);
            list.finish();
        }
    }

    @Test
    public void typingFiltersEachListOnItsOwnFieldsAndTheColourRadiosFilterColourLists() throws Exception {
        main = AppHost.login();
        // Each row holds the button, the typed text and the names left after filtering.
        Object[][] filters = {
                {R.id.btn_one, "52", "Ramesh"},
                {R.id.btn_two, "am", "Amit,Kamala,Ramesh"},
                {R.id.btn_three, "9810000004", "Kamala"},
                {R.id.btn_four, "14", "Kamala,Gopal"},
                {R.id.btn_five, "7", "Kamala,Gopal"},
                {R.id.btn_eight, "ka", "Kamala"},
        };
        for (Object[] f : filters) {
            Activity list = open((Integer) f[0], 8);
            type(list, (String) f[1]);
            assertEquals((String) f[1], f[2], names(list));
            type(list, "");
            // Clearing the text brings back all 8 rows.
            assertEquals(8, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
            list.finish();
        }
        // Color Wise shows colour radios instead of the search box, so it is checked apart from
        // the loop.
        Activity colours = open(R.id.btn_seven, 8);
        assertEquals(View.VISIBLE, colours.findViewById(R.id.radioGroup).getVisibility());
        assertEquals(View.GONE, colours.findViewById(R.id.etSearch).getVisibility());
        ((RadioButton) colours.findViewById(R.id.radioRed)).setChecked(true);
        assertEquals("Rohan,Kamala", names(colours));
        ((RadioButton) colours.findViewById(R.id.radioAll)).setChecked(true);
        assertEquals(8, ((RecyclerView) colours.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void theSavedBoothReplyIsReusedForTheSameBoothAndRefetchedForAnother() throws Exception {
        main = AppHost.login();
        // Booth Wise fetches booth index 0 with listType "boothwise", and the app saves that
        // reply.
        open(R.id.btn_one, 8).finish();
        Activity alphabetic = open(R.id.btn_two, 8);
        // The last request is still Booth Wise's, so Alphabetic made no fetch and sorted the saved
        // reply, putting Amit first.
        assertEquals("boothwise", AppHost.server.lastForm("booth_wise_voter_list.php").get("listType"));
        assertEquals("Amit", names(alphabetic).split(",")[0]);
        // Index 2 is another booth, so a new request goes out with Alphabetic's listType and Booth
        // "3", one more than the index.
        selectBooth(alphabetic, 2, 5);
        assertEquals("alphabetic", AppHost.server.lastForm("booth_wise_voter_list.php").get("listType"));
        assertEquals("3", AppHost.server.lastForm("booth_wise_voter_list.php").get("Booth"));
    }

    @Test
    public void reopeningAListShowsTheSavedBoothAndAnIndexPastTheBoothsIsIgnored() throws Exception {
        main = AppHost.login();
        Activity first = open(R.id.btn_one, 8);
        selectBooth(first, 2, 5);
        first.finish();
        // Reopening the list shows the booth picked before, with its 5 rows.
        Activity again = open(R.id.btn_one, 5);
        assertEquals(2, ((Spinner) again.findViewById(R.id.spinnerBooth)).getSelectedItemPosition());
        again.finish();

        // Index 3 is past the booths the spinner offers, so the list falls back to index 0 and
        // requests Booth "1".
        Util.saveBoothIndex(main, 3);
        Activity stale = open(R.id.btn_one, 8);
        assertEquals(0, ((Spinner) stale.findViewById(R.id.spinnerBooth)).getSelectedItemPosition());
        assertEquals("1", AppHost.server.lastForm("booth_wise_voter_list.php").get("Booth"));
    }

    @Test
    public void aBoothShownAgainFromItsSavedReplyAfterAFailedFetchListsEachVoterOnce() throws Exception {
        main = AppHost.login();
        Activity list = open(R.id.btn_one, 8);
        // With the network off, the fetch for index 1 fails; the idle time and the progress-bar
        // wait let that failure finish before switching back.
        AppHost.offline(true);
        ((Spinner) list.findViewById(R.id.spinnerBooth)).setSelection(1);
        AppHost.idle(300);
        AppHost.until(() -> list.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        ((Spinner) list.findViewById(R.id.spinnerBooth)).setSelection(0);
        AppHost.idle(100);
        // Booth index 0 is shown from its saved reply and must list each of its 8 voters exactly
        // once.
        assertEquals("Ramesh,Sita,Amit,Kamala,Gopal,Pooja,Kiran,Rohan", names(list));
    }

    @Test
    public void votedAndNonVotedListsCountColoursAndFilterByColour() throws Exception {
        main = AppHost.login();
        Activity voted = open(R.id.btn_nine, 4);
        assertEquals("Voted", text(voted, R.id.tvTitle));
        assertEquals("voted", AppHost.server.lastForm("booth_wise_is_voted_type.php").get("listType"));
        // The label's text comes first, so "G : " is lbl1's text and "1 1 1 4" the counts.
        assertEquals("G : 1 1 1 4", text(voted, R.id.lbl1) + counts(voted));
        assertEquals("Amit,Kiran,Ramesh,Kamala", names(voted));
        ((RadioButton) voted.findViewById(R.id.radioYellow)).setChecked(true);
        assertEquals("Amit", names(voted));
        voted.finish();

        Activity nonVoted = open(R.id.btn_ten, 4);
        assertEquals("Non Voted", text(nonVoted, R.id.tvTitle));
        assertEquals("nonVoted", AppHost.server.lastForm("booth_wise_is_voted_type.php").get("listType"));
        assertEquals("TNV : 1 1 1 4", text(nonVoted, R.id.tvTotalLbl) + counts(nonVoted));
        assertEquals("Rohan,Pooja,Sita,Gopal", names(nonVoted));
    }

    @Test
    public void duplicatesListsVotersSharingNameAndHouse() throws Exception {
        main = AppHost.login();
        // Booth index 0 has no duplicate voters, hence a wait for 0 rows.
        Activity duplicates = open(R.id.btn_six, 0);
        assertEquals("Duplicates", text(duplicates, R.id.tvTitle));
        selectBooth(duplicates, 1, 2);
        // Names differing only in case count as one name.
        assertEquals("Sunita,SUNITA", names(duplicates));
        assertEquals("0 2 0 2", counts(duplicates));
        type(duplicates, "45");
        assertEquals(2, ((RecyclerView) duplicates.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        type(duplicates, "vijay");
        // No duplicate matches "vijay", so the list is empty and names gives "".
        assertEquals("", names(duplicates));
    }
}
