/*
 * Checks how the app starts: login posts the phone and keeps the returned user, refusals show
 * toasts and keep no user, Main without a user finishes into Login, and Main's home buttons, booth
 * list and menu each launch the right screen with the right search type or demo fields.
 * AppHost.login gives a logged-in MainActivity for most tests.
 */
package in.cyvirix.myvoter.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.cyvirix.myvoter.AppHost;
import in.cyvirix.myvoter.Enums.SearchType;
import in.cyvirix.myvoter.R;
import in.cyvirix.myvoter.Utils.Constants;
import in.cyvirix.myvoter.Utils.Util;
import in.cyvirix.myvoter.VvpatDemo.KeyValidationActivity;
import in.cyvirix.myvoter.fragments.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void loginKeepsTheUserAndOpensMain() throws Exception {
        MainActivity main = AppHost.login();
        // The phone number is posted to login.php, and the user it returns is kept for later reads
        // through Util.getLoginUser.
        assertEquals("9000000001", AppHost.server.lastForm("login.php").get("phone"));
        assertEquals("Arjun Mehra", Util.getLoginUser(main).getName());
        assertEquals("1", Util.getLoginUser(main).getConstituency_id());
    }

    @Test
    public void loginRefusals() throws Exception {
        AppHost.setUp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnLogin).performClick();
        // Empty fields are checked locally, so login.php receives nothing.
        assertEquals("Please enter phone and password!", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.server.lastForm("login.php"));

        ((TextView) login.findViewById(R.id.etPhone)).setText("9000000001");
        ((TextView) login.findViewById(R.id.etPassword)).setText("wrong");
        login.findViewById(R.id.btnLogin).performClick();
        // A wrong password gets the server's refusal, saves no user and opens nothing.
        AppHost.until(() -> "Invalid phone number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Util.getLoginUser(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void mainSendsAVisitorToLogin() throws Exception {
        AppHost.setUp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no saved user, Main finishes at once and launches Login.
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainShowsHomeLoadsBoothsAndItsMenuOpensPollingDayAndEvm() throws Exception {
        // The booth list is static, so it is cleared to make the check below see only booths
        // loaded by this login; index 1 holds booth "2".
        Constants.mListBooths.clear();
        MainActivity main = AppHost.login();
        assertEquals("2", Constants.mListBooths.get(1).getBooth());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Home);

        shadowOf(main).clickMenuItem(R.id.action_polling_day);
        assertEquals(PollingDayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_evm_demo);
        // The EVM demo item fills the key screen's static key and constituency name from the login
        // data before launching it.
        assertEquals(KeyValidationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("DEMO-KEY-0001", KeyValidationActivity.candidateKey);
        assertEquals("Riverside", KeyValidationActivity.constituency_name);
    }

    @Test
    public void homeButtonsOpenTheirListsAndSearch() throws Exception {
        MainActivity main = AppHost.login();
        // Buttons and search types are paired by index; btn_six is left out because it opens the
        // duplicate-voters screen, checked below.
        int[] buttons = {R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.btn_five,
                R.id.btn_seven, R.id.btn_eight, R.id.btn_nine, R.id.btn_ten};
        SearchType[] types = {SearchType.boothwise, SearchType.alphabetic, SearchType.phonenolist, SearchType.addresswise,
                SearchType.ageswise, SearchType.colorwise, SearchType.effectivevoter, SearchType.voted, SearchType.nonVoted};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(BoothWiseSearchActivity.class.getName(), intent.getComponent().getClassName());
            // The search type is read from a static field on BoothWiseSearchActivity, set by each
            // click.
            assertEquals(types[i], BoothWiseSearchActivity.searchType);
        }
        main.findViewById(R.id.btn_six).performClick();
        assertEquals(DuplicateVotersActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.etSearch).performClick();
        Activity search = AppHost.follow();
        assertTrue(search instanceof SearchActivity);
        assertTrue(AppHost.texts(search.getWindow().getDecorView()).contains("Search"));

        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        // The pager holds a single page; the wait ensures its view is attached.
        assertEquals(1, pager.getAdapter().getCount());
        AppHost.until(() -> pager.getChildCount() == 1);
    }
}
