/*
 * Exercises the polling-day list and the mark-voter screen against AppHost's server: gender
 * counts, the serial filter, ticking voters as voted, and undoing a tick that is not sent or is
 * refused. openPollingDay logs in, opens the screen from Main's menu and waits for the eight
 * voters the server returns. tick taps a row's tick area, waits for a toast and checks the
 * is_voted value posted to update_is_voted.php. openMarkVoter puts a fresh polling-day adapter on
 * the list, opens MarkVoterActivity from a row and returns its check box, so several tests share
 * one path to that screen.
 */
package in.cyvirix.myvoter.activities;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.cyvirix.myvoter.AppHost;
import in.cyvirix.myvoter.Enums.SearchType;
import in.cyvirix.myvoter.R;
import in.cyvirix.myvoter.adapters.AdapterCandidates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PollingDayTest {

    private static PollingDayActivity openPollingDay() throws Exception {
        MainActivity main = AppHost.login();
        shadowOf(main).clickMenuItem(R.id.action_polling_day);
        PollingDayActivity pollingDay = (PollingDayActivity) AppHost.follow();
        // Eight is the number of voters the server returns for the logged-in user's list.
        VoterListsTest.waitRows(pollingDay, 8);
        return pollingDay;
    }

    private static void tick(RecyclerView list, int position, String isVoted) throws Exception {
        // Reset first so the wait below only ends on this tap's toast.
        ShadowToast.reset();
        AppHost.rowView(list, position).findViewById(R.id.view3).performClick();
        AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // The voted state is posted as the text "true" or "false".
        assertEquals(isVoted, AppHost.server.lastForm("update_is_voted.php").get("is_voted"));
    }

    @Test
    public void pollingDayCountsFiltersBySerialAndTicksMarkVoters() throws Exception {
        PollingDayActivity pollingDay = openPollingDay();
        // Four male and four female voters make the total of eight rows.
        assertEquals("4 4 8", VoterListsTest.text(pollingDay, R.id.tvMale) + " " + VoterListsTest.text(pollingDay, R.id.tvFemale)
                + " " + VoterListsTest.text(pollingDay, R.id.tvTotal));
        RecyclerView list = (RecyclerView) pollingDay.findViewById(R.id.recycler_view);
        View sita = AppHost.rowView(list, 1);
        assertFalse(((CheckBox) sita.findViewById(R.id.cbVoted)).isChecked());
        tick(list, 1, "true");
        // The row at position 1 holds the voter with id "2".
        assertEquals("2", AppHost.server.lastForm("update_is_voted.php").get("id"));

        ((EditText) pollingDay.findViewById(R.id.etSearch)).setText("7");
        // The search box filters by serial number, so "7" leaves a single voter.
        assertEquals("Kiran", VoterListsTest.names(pollingDay));
    }

    @Test
    public void aTickedRowBoundAgainShowsAndSendsTheNewState() throws Exception {
        RecyclerView list = (RecyclerView) openPollingDay().findViewById(R.id.recycler_view);
        tick(list, 1, "true");
        assertTrue(((CheckBox) AppHost.rowView(list, 1).findViewById(R.id.cbVoted)).isChecked());
        // Ticking the same row again sends "false", so the row takes its state from the rebound
        // item rather than a stale view.
        tick(list, 1, "false");
        assertFalse(((CheckBox) AppHost.rowView(list, 1).findViewById(R.id.cbVoted)).isChecked());
    }

    private static CheckBox openMarkVoter(PollingDayActivity pollingDay, int position) {
        // A new adapter over the activity's mList gives a list whose row taps open the mark-voter
        // screen from a known position.
        AdapterCandidates adapter = new AdapterCandidates(pollingDay.mList, pollingDay, SearchType.pollingday);
        RecyclerView list = (RecyclerView) pollingDay.findViewById(R.id.recycler_view);
        list.setAdapter(adapter);
        AppHost.rowView(list, position).findViewById(R.id.view1).performClick();
        Activity mark = AppHost.follow();
        assertTrue(mark instanceof MarkVoterActivity);
        return (CheckBox) mark.findViewById(R.id.cbIsVoted);
    }

    @Test
    public void markVoterMarksTheVoterItOpensWith() throws Exception {
        // Position 4 holds the voter with id "5", checked after the click.
        CheckBox cbIsVoted = openMarkVoter(openPollingDay(), 4);
        assertFalse(cbIsVoted.isChecked());
        cbIsVoted.performClick();
        AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("5", AppHost.server.lastForm("update_is_voted.php").get("id"));
        assertEquals("true", AppHost.server.lastForm("update_is_voted.php").get("is_voted"));
        assertTrue(cbIsVoted.isChecked());
    }

    @Test
    public void aMarkThatIsNotSentFailsOrIsRefusedLeavesTheBoxAsTheServerHasIt() throws Exception {
        PollingDayActivity pollingDay = openPollingDay();
        CheckBox cbIsVoted = openMarkVoter(pollingDay, 4);
        ConnectivityManager connectivity = (ConnectivityManager) pollingDay.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        // With no active network the click is rejected locally and the box stays clear; the saved
        // network info is restored afterwards for the steps that follow.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        cbIsVoted.performClick();
        assertFalse(cbIsVoted.isChecked());
        shadowOf(connectivity).setActiveNetworkInfo(connected);

        // In offline mode the request fails; idle gives the failure time to arrive before the box
        // is checked.
        AppHost.offline(true);
        cbIsVoted.performClick();
        AppHost.idle(300);
        assertFalse(cbIsVoted.isChecked());
        AppHost.offline(false);
        cbIsVoted.performClick();
        AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("true", AppHost.server.lastForm("update_is_voted.php").get("is_voted"));
        assertTrue(cbIsVoted.isChecked());

        // An id the server does not know makes it refuse with a message naming that id, and the
        // box must stay clear.
        pollingDay.mList.get(5).setId("999");
        // Reset so the wait matches only the refusal toast.
        ShadowToast.reset();
        CheckBox refused = openMarkVoter(pollingDay, 5);
        refused.performClick();
        AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No voter with id 999", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isChecked());
    }

    @Test
    public void aTickThatFailsOrIsRefusedIsUndoneInTheList() throws Exception {
        PollingDayActivity pollingDay = openPollingDay();
        RecyclerView list = (RecyclerView) pollingDay.findViewById(R.id.recycler_view);
        // A tick whose request fails must be undone in the list.
        AppHost.offline(true);
        AppHost.rowView(list, 1).findViewById(R.id.view3).performClick();
        AppHost.idle(300);
        assertFalse(((CheckBox) AppHost.rowView(list, 1).findViewById(R.id.cbVoted)).isChecked());
        AppHost.offline(false);

        // A refused id must also leave the row unticked after the reply.
        pollingDay.mList.get(1).setId("999");
        tick(list, 1, "true");
        assertFalse(((CheckBox) AppHost.rowView(list, 1).findViewById(R.id.cbVoted)).isChecked());
    }

    @Test
    public void aRowReusedForAVoterWithABlankSexShowsNoLetter() throws Exception {
        PollingDayActivity pollingDay = openPollingDay();
        // A single space is the blank sex value; both the polling-day adapter and a boothwise one
        // are checked by binding one holder to row 0, which shows "M", then rebinding it to row 1,
        // which must clear the letter.
        pollingDay.mList.get(1).setSex(" ");
        RecyclerView list = (RecyclerView) pollingDay.findViewById(R.id.recycler_view);
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{list.getAdapter(),
                new AdapterCandidates(pollingDay.mList, pollingDay, SearchType.boothwise)}) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, 0);
            assertEquals("M", ((TextView) holder.itemView.findViewById(R.id.tvGender)).getText().toString());
            adapter.bindViewHolder(holder, 1);
            assertEquals("", ((TextView) holder.itemView.findViewById(R.id.tvGender)).getText().toString());
        }
    }
}
