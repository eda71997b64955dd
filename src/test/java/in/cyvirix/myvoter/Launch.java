package in.cyvirix.myvoter;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.cyvirix.myvoter.activities.MainActivity;

/**
 * Starts the app on Robolectric, its phone here, against the webservices stand-in, and prints the
 * screen in front: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        AppHost.setUp();
        // A fresh start with no saved user forwards to the login screen.
        Activity front = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(1000);
        // Each started activity is followed in turn, with a second of looping so its requests can
        // answer.
        for (Activity next = AppHost.follow(); next != null; next = AppHost.follow()) {
            front = next;
            AppHost.idle(1000);
        }
        System.out.println("Front: " + front.getClass().getName());
        System.out.println("Shows: " + AppHost.texts(front.getWindow().getDecorView()));
        // Null when no toast has been shown.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
