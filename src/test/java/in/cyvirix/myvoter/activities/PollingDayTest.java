package in.cyvirix.myvoter.activities;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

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
        VoterListsTest.waitRows(pollingDay, 8);
        return pollingDay;
    }

    private static void tick(RecyclerView list, int position, String isVoted) throws Exception {
        ShadowToast.reset();
        AppHost.rowView(list, position).findViewById(R.id.view3).performClick();
        AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(isVoted, AppHost.server.lastForm("update_is_voted.php").get("is_voted"));
    }

    @Test
    public void pollingDayCountsFiltersBySerialAndTicksMarkVoters() throws Exception {
        PollingDayActivity pollingDay = openPollingDay();
        assertEquals("4 4 8", VoterListsTest.text(pollingDay, R.id.tvMale) + " " + VoterListsTest.text(pollingDay, R.id.tvFemale)
                + " " + VoterListsTest.text(pollingDay, R.id.tvTotal));
        RecyclerView list = (RecyclerView) pollingDay.findViewById(R.id.recycler_view);
        View sita = AppHost.rowView(list, 1);
        assertFalse(((CheckBox) sita.findViewById(R.id.cbVoted)).isChecked());
        tick(list, 1, "true");
        assertEquals("2", AppHost.server.lastForm("update_is_voted.php").get("id"));

        ((EditText) pollingDay.findViewById(R.id.etSearch)).setText("7");
        assertEquals("Kiran", VoterListsTest.names(pollingDay));
    }

    @Test
    public void aTickedRowBoundAgainShowsAndSendsTheNewState() throws Exception {
        RecyclerView list = (RecyclerView) openPollingDay().findViewById(R.id.recycler_view);
        tick(list, 1, "true");
        assertTrue(((CheckBox) AppHost.rowView(list, 1).findViewById(R.id.cbVoted)).isChecked());
        tick(list, 1, "false");
        assertFalse(((CheckBox) AppHost.rowView(list, 1).findViewById(R.id.cbVoted)).isChecked());
    }

    @Test
    public void markVoterMarksTheVoterItOpensWith() throws Exception {
        PollingDayActivity pollingDay = openPollingDay();
        AdapterCandidates adapter = new AdapterCandidates(pollingDay.mList, pollingDay, SearchType.pollingday);
        RecyclerView list = (RecyclerView) pollingDay.findViewById(R.id.recycler_view);
        list.setAdapter(adapter);
        AppHost.rowView(list, 4).findViewById(R.id.view1).performClick();
        Activity mark = AppHost.follow();
        assertTrue(mark instanceof MarkVoterActivity);
        CheckBox cbIsVoted = (CheckBox) mark.findViewById(R.id.cbIsVoted);
        assertFalse(cbIsVoted.isChecked());
        cbIsVoted.performClick();
        AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("5", AppHost.server.lastForm("update_is_voted.php").get("id"));
        assertEquals("true", AppHost.server.lastForm("update_is_voted.php").get("is_voted"));
        assertTrue(cbIsVoted.isChecked());
    }
}
