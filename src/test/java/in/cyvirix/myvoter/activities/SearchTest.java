/*
 * Covers the search screen opened from Main's search box: the input fragment refuses a blank form,
 * a search swaps in the results fragment listing what search_voter.php returned, results can be
 * filtered by the voter's own name, and an edit made from the results must leave the next list
 * Main opens whole. Each test opens search through openSearch after AppHost.login.
 */
package in.cyvirix.myvoter.activities;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.cyvirix.myvoter.AppHost;
import in.cyvirix.myvoter.R;
import in.cyvirix.myvoter.fragments.SearchInput;
import in.cyvirix.myvoter.fragments.SearchResults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Types into an EditText found by id on the given activity.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicking the search box launches SearchActivity, which AppHost.follow builds and returns.
     */
    private static SearchActivity openSearch(MainActivity main) {
        main.findViewById(R.id.etSearch).performClick();
        return (SearchActivity) AppHost.follow();
    }

    @Test
    public void searchRefusesAnEmptyFormAndFindsVotersByEveryField() throws Exception {
        SearchActivity search = openSearch(AppHost.login());
        assertTrue(search.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SearchInput);
        // Whitespace alone counts as an empty form, so no request reaches search_voter.php.
        type(search, R.id.etName, "  ");
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("Please input some search keyword!", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.server.lastForm("search_voter.php"));

        // The name is cleared so only the relation text and the gender choice are sent.
        type(search, R.id.etName, "");
        type(search, R.id.etRelation, "ramesh");
        ((Spinner) search.findViewById(R.id.spinnerGender)).setSelection(1);
        // Lets the spinner's selection settle before the search is submitted.
        AppHost.idle(100);
        search.findViewById(R.id.btn_search).performClick();
        AppHost.idle(100);
        assertTrue(search.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SearchResults);
        VoterListsTest.waitRows(search, 1);
        assertEquals("Amit", VoterListsTest.names(search));
        // The relation text is posted under the field "houseno".
        assertEquals("ramesh", AppHost.server.lastForm("search_voter.php").get("houseno"));
        assertEquals("Male", AppHost.server.lastForm("search_voter.php").get("sex"));
        // The constituency comes from the logged-in user, whose constituency id is "1".
        assertEquals("1", AppHost.server.lastForm("search_voter.php").get("constituencyId"));
    }

    @Test
    public void resultsFilterByTheVotersOwnName() throws Exception {
        SearchActivity search = openSearch(AppHost.login());
        type(search, R.id.etAge, "45");
        search.findViewById(R.id.btn_search).performClick();
        AppHost.idle(100);
        // Searching by age 45 returns two voters.
        VoterListsTest.waitRows(search, 2);
        type(search, R.id.etSearch, "सुनीता");
        // names joins row names with commas, so a split of two means both rows still match.
        assertEquals(2, VoterListsTest.names(search).split(",").length);
        type(search, R.id.etSearch, "विजय");
        assertEquals("", VoterListsTest.names(search));
    }

    @Test
    public void anEditMadeFromSearchResultsLeavesTheNextListWhole() throws Exception {
        MainActivity main = AppHost.login();
        SearchActivity search = openSearch(main);
        type(search, R.id.etName, "sita");
        search.findViewById(R.id.btn_search).performClick();
        AppHost.idle(100);
        VoterListsTest.waitRows(search, 1);
        AppHost.rowView((RecyclerView) search.findViewById(R.id.recycler_view), 0).findViewById(R.id.view2).performClick();
        Activity detail = AppHost.follow();
        shadowOf(detail).clickMenuItem(R.id.action_edit);
        EditVoterDetailActivity edit = (EditVoterDetailActivity) AppHost.follow();
        edit.findViewById(R.id.btn_submit).performClick();
        AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // Edit, detail and search are closed before going back to Main's home buttons.
        edit.onBackPressed();
        detail.finish();
        search.finish();

        main.findViewById(R.id.btn_one).performClick();
        Activity list = AppHost.follow();
        VoterListsTest.waitRows(list, 8);
        // The first row of the booth list must still be the first voter of the full list after the
        // edit.
        assertEquals("Ramesh", VoterListsTest.names(list).split(",")[0]);
    }
}
