/*
 * Drives the voting-demo screens under Robolectric against the server held by AppHost: licence-key
 * entry, the key-request form, the flash screen, and the ballot unit with its printed slip. Every
 * test starts from AppHost.setUp, either directly or through verifiedKey, which also writes the
 * three key preferences read by the flash and ballot screens, so those screens can be opened
 * without passing the key screen first. Asynchronous work is awaited with AppHost.until, and
 * posted requests are read back with AppHost.server.lastForm. Static fields such as
 * KeyValidationActivity.candidateKey and FlashImageActivity.isFlash are set before an activity is
 * built so they are in place when it starts.
 */
package in.cyvirix.myvoter.VvpatDemo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import in.cyvirix.myvoter.AppHost;
import in.cyvirix.myvoter.R;
import in.cyvirix.myvoter.Utils.Util;
import in.cyvirix.myvoter.VvpatDemo.vadapters.BalletAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VvpatTest {

    /** What a verified key would have left; the licence stand-in itself never verifies one. */
    private static Application verifiedKey() throws Exception {
        // Sets up the host and server first, so the preferences below land in the application
        // those tests then use.
        AppHost.setUp();
        Application app = RuntimeEnvironment.getApplication();
        // These are the same three preference keys the logout test expects to find emptied.
        Util.saveStringPreferences(app, "keycandidatekeyobj", "DEMO-KEY-0001");
        Util.saveStringPreferences(app, "keyconstituencyidobj", "1");
        Util.saveStringPreferences(app, "keyflashimageobj", "slide_1.png");
        return app;
    }

    /**
     * The short class name is relative to the app package, hence the leading dot in expected
     * values such as ".VvpatDemo.EvmDemoActivity". getNextStartedActivity consumes the intent it
     * returns, so a second call sees the next launch, and a screen that launched nothing gives a
     * NullPointerException rather than a failed assertion.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void keyValidationAsksForAKeyAndShowsTheServersRefusal() throws Exception {
        AppHost.setUp();
        // With a key already set, the screen sends it as soon as it starts, without a tap; the
        // test waits for the refusal toast, then checks the key posted under "lisencekey".
        KeyValidationActivity.candidateKey = "DEMO-KEY-0001";
        KeyValidationActivity keys = Robolectric.buildActivity(KeyValidationActivity.class).setup().get();
        AppHost.until(() -> "Invalid licence key".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("DEMO-KEY-0001", AppHost.server.lastForm("liscenceKey.php").get("lisencekey"));

        // The key field is still empty, so the check is local and only a toast results.
        keys.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter key!", ShadowToast.getTextOfLatestToast());
        // Clears the toast so the wait below cannot be satisfied by the earlier refusal and must
        // see the reply to this second request.
        ShadowToast.reset();
        ((EditText) keys.findViewById(R.id.etKey)).setText("ANY-KEY");
        keys.findViewById(R.id.btnSubmit).performClick();
        AppHost.until(() -> "Invalid licence key".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ANY-KEY", AppHost.server.lastForm("liscenceKey.php").get("lisencekey"));
        // A refused key must save no constituency and launch no screen.
        assertEquals("", Util.getStringPreferences(keys, "keyconstituencyidobj", ""));
        assertNull(shadowOf(keys).getNextStartedActivity());
    }

    @Test
    public void requestKeySendsTheFormAndReturnsToTheKeyScreen() throws Exception {
        AppHost.setUp();
        // A null key keeps the screen waiting for input instead of sending on start.
        KeyValidationActivity.candidateKey = null;
        // This name is carried into the key-request form and checked at the end of the test.
        KeyValidationActivity.constituency_name = "Riverside";
        KeyValidationActivity keys = Robolectric.buildActivity(KeyValidationActivity.class).setup().get();
        keys.findViewById(R.id.tvRequestKey).performClick();
        Activity form = AppHost.follow();
        assertTrue(form instanceof Feedback);

        // Submitting the blank form only raises a toast and keeps the form open.
        form.findViewById(R.id.btnSubmit).performClick();
        AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.etName)).setText("Asha");
        ((EditText) form.findViewById(R.id.etMobile)).setText("9000000009");
        ((EditText) form.findViewById(R.id.etEmail)).setText("asha@example.com");
        ((EditText) form.findViewById(R.id.etDetails)).setText("Ward 4");
        // Reset so the wait below matches only the toast from the filled form.
        ShadowToast.reset();
        form.findViewById(R.id.btnSubmit).performClick();
        AppHost.until(() -> "Your key request has been sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Asha", AppHost.server.lastForm("keyRequest.php").get("name"));
        assertEquals("Ward 4", AppHost.server.lastForm("keyRequest.php").get("details"));
        assertEquals("Riverside", AppHost.server.lastForm("keyRequest.php").get("constituency_name"));
        // After the request is sent, the form returns the user to the key screen.
        assertEquals(".VvpatDemo.KeyValidationActivity", started(form));
    }

    @Test
    public void flashScreenShowsItsImageVotesAndLogsOut() throws Exception {
        verifiedKey();
        // With isFlash false the Vote button stays usable; the image arrives asynchronously, so
        // the test waits for a drawable before tapping.
        FlashImageActivity.isFlash = false;
        FlashImageActivity flash = Robolectric.buildActivity(FlashImageActivity.class).setup().get();
        ImageView image = (ImageView) flash.findViewById(R.id.imageFlash);
        AppHost.until(() -> image.getDrawable() != null);
        flash.findViewById(R.id.btnVote).performClick();
        assertEquals(".VvpatDemo.EvmDemoActivity", started(flash));

        // Logout must return to the key screen and empty every preference verifiedKey wrote.
        flash.findViewById(R.id.tvLogout).performClick();
        assertEquals(".VvpatDemo.KeyValidationActivity", started(flash));
        assertEquals("", Util.getStringPreferences(flash, "keycandidatekeyobj", ""));
        assertEquals("", Util.getStringPreferences(flash, "keyconstituencyidobj", ""));
        assertEquals("", Util.getStringPreferences(flash, "keyflashimageobj", ""));
    }

    @Test
    public void timedFlashHandsOnToTheEvmOnlyWithASavedConstituency() throws Exception {
        Application app = verifiedKey();
        // In timed mode the Vote button is hidden and the screen finishes by itself, choosing its
        // next screen from the saved key data.
        FlashImageActivity.isFlash = true;
        FlashImageActivity flash = Robolectric.buildActivity(FlashImageActivity.class).setup().get();
        assertEquals(View.GONE, flash.findViewById(R.id.btnVote).getVisibility());
        AppHost.until(flash::isFinishing);
        assertEquals(".VvpatDemo.EvmDemoActivity", started(flash));

        // With the preferences cleared, the same timed screen goes to the key screen instead of
        // the ballot unit.
        Util.logoutPref(app);
        FlashImageActivity keyless = Robolectric.buildActivity(FlashImageActivity.class).setup().get();
        AppHost.until(keyless::isFinishing);
        assertEquals(".VvpatDemo.KeyValidationActivity", started(keyless));
    }

    @Test
    public void aBallotTapShowsThePartyBeepsSlidesTheSlipAndReturnsToTheFlashScreen() throws Exception {
        verifiedKey();
        EvmDemoActivity evm = Robolectric.buildActivity(EvmDemoActivity.class).setup().get();
        RecyclerView ballot = (RecyclerView) evm.findViewById(R.id.rvItemBallet);
        // The adapter is only set once the candidates reply arrives; that request carries
        // constituency "1" saved by verifiedKey.
        AppHost.until(() -> ballot.getAdapter() != null);
        assertEquals("1", AppHost.server.lastForm("candidates.php").get("constituency"));
        // AppHost.row joins a row's fields with " | "; this row has a serial and a name but an
        // empty third field.
        assertEquals("1 | Arjun Mehra | ", AppHost.row(ballot, 0));
        // Row 3 is a blank ballot row, so every field is empty.
        assertEquals("", AppHost.row(ballot, 3));

        // Clears the log so the "Ads" check later only sees entries written after this tap.
        ShadowLog.clear();
        // Tapping row 1 fills the slip with its party text and serial "2", one more than the
        // position, and starts the vibrator.
        AppHost.rowView(ballot, 1).findViewById(R.id.layoutClick).performClick();
        View slip = evm.findViewById(R.id.layoutReciept);
        assertEquals("Nitin Bose", ((TextView) slip.findViewById(R.id.txtPartyName)).getText().toString());
        assertEquals("2", ((TextView) slip.findViewById(R.id.tvSrNumber)).getText().toString());
        assertTrue(shadowOf((Vibrator) evm.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // The slip becomes visible only after the machine layout is hidden.
        AppHost.until(() -> slip.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, evm.findViewById(R.id.relativeLayoutEvm).getVisibility());
        AppHost.until(evm::isFinishing);
        // By the time the screen finishes, the slip has slid down by its own full height.
        assertEquals(slip.getHeight(), slip.getTranslationY(), 0.1);
        assertFalse(ShadowLog.getLogsForTag("Ads").isEmpty());
        assertEquals(".VvpatDemo.FlashImageActivity", started(evm));
        // The ballot unit hands back to the flash screen with isFlash false, so the Vote button
        // path follows.
        assertFalse(FlashImageActivity.isFlash);
    }

    @Test
    public void aBlankBallotRowKeepsNoImagesOrTapFromTheRowItReuses() throws Exception {
        verifiedKey();
        EvmDemoActivity evm = Robolectric.buildActivity(EvmDemoActivity.class).setup().get();
        RecyclerView ballot = (RecyclerView) evm.findViewById(R.id.rvItemBallet);
        AppHost.until(() -> ballot.getAdapter() != null);
        // Waits until all four rows are laid out so a holder exists for position 0.
        AppHost.until(() -> ballot.getChildCount() == 4);
        BalletAdapter.BalletHolder row = (BalletAdapter.BalletHolder) ballot.findViewHolderForAdapterPosition(0);
        // Waits for row 0's party image, so the rebind below is shown to clear an image that was
        // really there.
        AppHost.until(() -> ((ImageView) row.itemView.findViewById(R.id.imgParty)).getDrawable() != null);
        ((BalletAdapter) ballot.getAdapter()).onBindViewHolder(row, 3);
        // Gives any late image load time to land on the rebound row before the checks.
        AppHost.idle(300);
        assertNull(((ImageView) row.itemView.findViewById(R.id.imgCandidate)).getDrawable());
        assertNull(((ImageView) row.itemView.findViewById(R.id.imgParty)).getDrawable());
        // A tap on the blank row must leave the slip's serial empty.
        row.itemView.findViewById(R.id.layoutClick).performClick();
        assertEquals("", ((TextView) evm.findViewById(R.id.tvSrNumber)).getText().toString());
    }
}
