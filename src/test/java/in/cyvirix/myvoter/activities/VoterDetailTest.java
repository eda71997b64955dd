/*
 * Tests the voter detail screen and the actions on list rows: the detail with voters of the same
 * house, sharing voter text through a chooser, calling, editing and starring. openList clicks one
 * of Main's home buttons and waits for the eight voters. sharedText waits for the app to start an
 * activity, checks it is a chooser wrapping a send intent of the expected type, and returns its
 * text. FullMediaStore is registered in one test as the media-store provider so that saving the
 * image fails, which drives the text-only share path.
 */
package in.cyvirix.myvoter.activities;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import in.cyvirix.myvoter.AppHost;
import in.cyvirix.myvoter.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoterDetailTest {

    /**
     * Finds the row view at a position in the activity's recycler_view.
     */
    private static View row(Activity list, int position) {
        return AppHost.rowView((RecyclerView) list.findViewById(R.id.recycler_view), position);
    }

    /**
     * Eight is the number of voters every home list shows for the test user.
     */
    private Activity openList(MainActivity main, int button) throws Exception {
        main.findViewById(button).performClick();
        Activity list = AppHost.follow();
        VoterListsTest.waitRows(list, 8);
        return list;
    }

    /** The text the chooser the app opened hands on, once the slide image has arrived. */
    private static String sharedText(Activity activity) throws Exception {
        // The default type is an image share.
        return sharedText(activity, "image/*");
    }

    private static String sharedText(Activity activity, String type) throws Exception {
        // The chooser starts asynchronously, so the test waits for it before taking it.
        AppHost.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(type, send.getType());
        // An image share must carry a stream, and a text-only share must carry none.
        assertEquals(type.equals("image/*"), send.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void detailShowsTheVoterAndTheVotersOfTheSameHouse() throws Exception {
        Activity list = openList(AppHost.login(), R.id.btn_one);
        row(list, 0).findViewById(R.id.view2).performClick();
        Activity detail = AppHost.follow();
        // The detail shows the name and address in both scripts.
        assertEquals("Ramesh (रमेश)", VoterListsTest.text(detail, R.id.tvName));
        assertEquals("12, (मुख्य मार्ग)", VoterListsTest.text(detail, R.id.tvAddress));
        VoterListsTest.waitRows(detail, 2);
        // Both other voters of the same house are listed.
        assertEquals("Sita,Amit", VoterListsTest.names(detail));
        // Housemates are looked up by the voter's id and the English section name.
        assertEquals("1", AppHost.server.lastForm("AddressWiseSearch.php").get("id"));
        assertEquals("Main Road", AppHost.server.lastForm("AddressWiseSearch.php").get("section_nameen"));
    }

    @Test
    public void shareSendsTheVoterTextWithTheSlideImage() throws Exception {
        Activity list = openList(AppHost.login(), R.id.btn_one);
        row(list, 1).findViewById(R.id.view3).performClick();
        String one = sharedText(list);
        // The shared text opens with the constituency, candidate and symbol lines before the
        // voter's entry.
        assertTrue(one, one.startsWith("Riverside\nCandidate : Arjun Mehra\nSymbol : Lantern"));
        assertTrue(one, one.contains("Sr.No: 2 ,VID : RVD1000002\nSita(सीता)"));

        row(list, 0).findViewById(R.id.view1).performClick();
        Activity detail = AppHost.follow();
        VoterListsTest.waitRows(detail, 2);
        detail.findViewById(R.id.tvShareAll).performClick();
        String all = sharedText(detail);
        // Splitting on "Sr.No: " and subtracting one counts entries: three, for the voter and two
        // housemates.
        assertEquals(3, all.split("Sr.No: ").length - 1);
        assertTrue(all, all.contains("Sr.No: 3 ,VID : RVD1000003"));

        shadowOf(detail).clickMenuItem(R.id.action_share);
        String shared = sharedText(detail);
        // The menu share sends only this voter's entry.
        assertTrue(shared, shared.contains("Sr.No: 1 ,VID : RVD1000001\nRamesh(रमेश)") && !shared.contains("Sr.No: 2"));
    }

    /** An image store that takes no image, as when storage can't be written. */
    public static class FullMediaStore extends ContentProvider {
        /**
         * Every method answers null or zero; insert returning null is what makes storing the share
         * image fail.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    @Test
    public void eachShareSendsTheTextAloneWhenTheImageCannotBeStored() throws Exception {
        Activity list = openList(AppHost.login(), R.id.btn_one);
        // Registered after the list is open, so only the shares below meet the failing store.
        Robolectric.setupContentProvider(FullMediaStore.class, MediaStore.AUTHORITY);
        row(list, 1).findViewById(R.id.view3).performClick();
        assertTrue(sharedText(list, "text/plain").contains("Sr.No: 2 ,VID : RVD1000002"));

        row(list, 0).findViewById(R.id.view1).performClick();
        Activity detail = AppHost.follow();
        VoterListsTest.waitRows(detail, 2);
        detail.findViewById(R.id.tvShareAll).performClick();
        assertEquals(3, sharedText(detail, "text/plain").split("Sr.No: ").length - 1);
        shadowOf(detail).clickMenuItem(R.id.action_share);
        assertTrue(sharedText(detail, "text/plain").contains("Sr.No: 1 ,VID : RVD1000001"));
    }

    @Test
    public void callDialsTheNumberOrSaysThereIsNone() throws Exception {
        Activity list = openList(AppHost.login(), R.id.btn_three);
        View ramesh = row(list, 0);
        // On the phone-number list the share action is hidden.
        assertEquals(View.GONE, ramesh.findViewById(R.id.view3).getVisibility());
        ramesh.findViewById(R.id.view4).performClick();
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // A voter with a number gets a dial intent for it.
        assertEquals("tel:9810000001", dial.getDataString());
        // Rows 1 and 2 have no number, so each tap only raises a toast.
        for (int noNumber : new int[]{1, 2}) {
            ShadowToast.reset();
            row(list, noNumber).findViewById(R.id.view4).performClick();
            assertEquals("Mobile Number does not exist for this Voter.", ShadowToast.getTextOfLatestToast());
        }
        // Neither toast row launched a dialer.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void editAndStarReachTheServerAndTheEditShowsInTheListOnReturn() throws Exception {
        MainActivity main = AppHost.login();
        main.findViewById(R.id.btn_seven).performClick();
        // Kept as a controller so the list can be paused and resumed later to reload.
        ActivityController<BoothWiseSearchActivity> listController =
                Robolectric.buildActivity(BoothWiseSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Activity list = listController.get();
        VoterListsTest.waitRows(list, 8);
        row(list, 2).findViewById(R.id.view2).performClick();
        Activity detail = AppHost.follow();
        shadowOf(detail).clickMenuItem(R.id.action_edit);
        EditVoterDetailActivity edit = (EditVoterDetailActivity) AppHost.follow();

        ((Spinner) edit.findViewById(R.id.spinnerGender)).setSelection(1);
        // Lets the spinner selection settle before the form is read.
        AppHost.idle(100);
        ((EditText) edit.findViewById(R.id.etCaste)).setText("OBC");
        ((EditText) edit.findViewById(R.id.etMobile2)).setText("9811111111");
        edit.findViewById(R.id.btn_submit).performClick();
        AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("7", AppHost.server.lastForm("update_voter.php").get("id"));
        // Choosing index 1 in that spinner posts "Green" under "Colour".
        assertEquals("Green", AppHost.server.lastForm("update_voter.php").get("Colour"));
        assertEquals("OBC", AppHost.server.lastForm("update_voter.php").get("Caste"));
        assertEquals("9811111111", AppHost.server.lastForm("update_voter.php").get("Mobile2"));

        ShadowToast.reset();
        shadowOf(edit).clickMenuItem(R.id.action_favourite);
        AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // The starred voter is unstarred, so "false" is posted and the icon turns to the border
        // star.
        assertEquals("false", AppHost.server.lastForm("update_voter_Effective_Voter.php").get("Effective_Voter"));
        Toolbar toolbar = (Toolbar) edit.findViewById(R.id.toolbar);
        assertEquals(R.drawable.baseline_star_border_white_36dp,
                shadowOf(toolbar.getMenu().findItem(R.id.action_favourite).getIcon()).getCreatedFromResId());

        edit.onBackPressed();
        detail.finish();
        // Pausing and resuming reloads the list, so the edited colour shows as a green badge on
        // the row.
        listController.pause().resume();
        ImageView badge = (ImageView) row(list, 2).findViewById(R.id.imgBoothNo);
        assertEquals(Color.GREEN, ((ShapeDrawable) badge.getDrawable()).getPaint().getColor());
    }
}
