package in.cyvirix.myvoter;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import in.cyvirix.myvoter.Utils.Constants;
import in.cyvirix.myvoter.activities.LoginActivity;
import in.cyvirix.myvoter.activities.MainActivity;
import in.cyvirix.myvoter.rest.ApiClient;

import okhttp3.OkHttpClient;

import webservices.StubServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as a phone would do it: the webservices stand-in on this machine behind the
 * proxy setting, the sounds registered, the manifest's permissions granted, activities started
 * from the intents the app sends, and the main looper run until replies are handled.
 */
public class AppHost {

    public static StubServer server;
    private static int port;

    public static void setUp() throws IOException {
        // The server starts once per JVM. Later calls reset its state and undo offline, so each
        // test starts the same.
        if (server == null) {
            server = new StubServer();
            port = server.start();
            // OkHttp's default proxy selector reads these properties, so the app's plain-http
            // requests go to the local server whatever host its base URL names.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        } else {
            server.reset();
            offline(false);
        }
        Application app = RuntimeEnvironment.getApplication();
        // The MediaPlayer shadow fails to prepare a source it has no info for. Each sound gets a
        // 100 ms length and no preparation delay.
        for (int sound : new int[]{R.raw.beep, R.raw.rcpt_sound}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        // Granted here so storage permission checks pass without a dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Points the proxy setting at a closed port of this machine, so requests fail as with no network; false undoes it. */
    public static void offline(boolean off) throws IOException {
        int to = port;
        if (off) {
            // Port 0 picks a free port, and the socket closes on leaving the try, leaving a port
            // nothing listens on.
            try (ServerSocket closed = new ServerSocket(0)) {
                to = closed.getLocalPort();
            }
        }
        System.setProperty("http.proxyPort", String.valueOf(to));
        ((OkHttpClient) ApiClient.getClient().callFactory()).connectionPool().evictAll();
    }

    /** Runs the main looper for the given time, so replies, images and timers are handled. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // The looper clock moves 20 ms, and the sleep lets OkHttp's threads post their
            // replies.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // Runs whatever became due during the last sleep.
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        // Ten seconds of real time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            idle(50);
        }
    }

    /** Logs the seed user of constituency 1 in on the login screen, as a user would, and returns Home's activity. */
    public static MainActivity login() throws Exception {
        setUp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.etPhone)).setText("9000000001");
        ((TextView) login.findViewById(R.id.etPassword)).setText("pass1234");
        login.findViewById(R.id.btnLogin).performClick();
        // Login finishes only after a reply with status true.
        until(() -> login.isFinishing());
        MainActivity main = (MainActivity) follow();
        // The seed data holds three booths, so this waits for MainActivity's booth request to be
        // handled.
        until(() -> Constants.mListBooths.size() == 3);
        return main;
    }

    /** Starts the activity the app asked for last, as the system would, and returns it; null if none. */
    public static Activity follow() {
        // getNextStartedActivity consumes the intent, so each one is followed only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> activityClass;
        try {
            activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // setup runs create, start and resume, as a launch would.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** The list's row at the position, bound as the list binds it. */
    public static View rowView(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is built outside layout, so rows off screen can be read too.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** What the list's row at the position shows. */
    public static String row(RecyclerView list, int position) {
        return texts(rowView(list, position));
    }

    /** The texts of the visible TextViews (buttons and fields included) under the view. */
    public static String texts(View view) {
        // A hidden or gone subtree adds nothing, as on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field falls back to its hint in brackets. " | " ends each text.
            if (textView.getText().length() > 0) {
                sb.append(textView.getText()).append(" | ");
            } else if (textView.getHint() != null) {
                sb.append('[').append(textView.getHint()).append("] | ");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
