/*
 * Keeps the app's saved state in one private SharedPreferences file. It holds raw strings, the ad
 * flag and the chosen booth index, and it stores the booth reply and the logged-in user as Gson
 * JSON strings that the getters parse back. It also checks connectivity and loads an interstitial
 * ad that shows itself once loaded. Every write goes through apply(), so the value is in memory at
 * once and reaches disk in the background.
 */
package in.cyvirix.myvoter.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import in.cyvirix.myvoter.BuildConfig;
import in.cyvirix.myvoter.model.ResGetVoters;
import in.cyvirix.myvoter.model.User;

/**
 * Helpers shared by every screen; everything saved goes to one SharedPreferences file.
 */
public class Util {

    private static final String PREF_NAME = "MyVoterPref";
    private static final String KEY_LOGIN_USER = "keyloginuser";
    private static final String KEY_BOOTH_INDEX = "keyboothindex";
    private static final String KEY_BOOTH_DATA = "keyboothdata";
    private static final String KEY_AD_USER = "keyaduser";

    /**
     * MODE_PRIVATE keeps the file to this app, and each call with the same name yields the same
     * shared instance, so writes made through one call are seen by the next.
     */
    private static SharedPreferences getPref(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringPreferences(Context ctx, String key, String defaultValue) {
        return getPref(ctx).getString(key, defaultValue);
    }

    public static void saveStringPreferences(Context ctx, String key, String value) {
        getPref(ctx).edit().putString(key, value).apply();
    }

    public static boolean getAdUser(Context ctx) {
        return getPref(ctx).getBoolean(KEY_AD_USER, false);
    }

    public static void saveAdUser(Context ctx, boolean value) {
        getPref(ctx).edit().putBoolean(KEY_AD_USER, value).apply();
    }

    /**
     * Loads an interstitial ad and shows it once it has loaded.
     */
    public static void loadInAd(Activity activity) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        // The ad unit id comes from the build configuration, not from code.
        interstitialAd.setAdUnitId(BuildConfig.hashKey);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown only after it has loaded. If loading fails, this listener does
                // nothing and no ad appears.
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void loadInAdMain(Activity activity) {
        loadInAd(activity);
    }

    /**
     * Drops the saved VVPAT key, its constituency and its flash image.
     */
    public static void logoutPref(Context ctx) {
        // Only these three keys are removed. The login user, booth index, booth data and ad flag
        // stay saved.
        getPref(ctx).edit()
                .remove("keycandidatekeyobj")
                .remove("keyconstituencyidobj")
                .remove("keyflashimageobj")
                .apply();
    }

    public static void saveBoothIndex(Context ctx, int index) {
        getPref(ctx).edit().putInt(KEY_BOOTH_INDEX, index).apply();
    }

    public static int getBoothIndex(Context ctx, int defaultValue) {
        // The caller's defaultValue is returned until saveBoothIndex has run once.
        return getPref(ctx).getInt(KEY_BOOTH_INDEX, defaultValue);
    }

    public static void saveBoothData(Context ctx, ResGetVoters resGetVoters) {
        getPref(ctx).edit().putString(KEY_BOOTH_DATA, new Gson().toJson(resGetVoters)).apply();
    }

    /**
     * Returns the saved booth reply, or null when none is saved.
     */
    public static ResGetVoters getBoothData(Context ctx) {
        // When the key is missing, getString yields null, and Gson's fromJson returns null for a
        // null string, which is how "nothing saved" becomes a null result.
        return new Gson().fromJson(getPref(ctx).getString(KEY_BOOTH_DATA, null), ResGetVoters.class);
    }

    public static void saveLoginUser(Context ctx, User user) {
        getPref(ctx).edit().putString(KEY_LOGIN_USER, new Gson().toJson(user)).apply();
    }

    /**
     * Returns the logged-in user, or null when nobody is logged in.
     */
    public static User getLoginUser(Context ctx) {
        // A saved user becomes visible here as soon as saveLoginUser returns, because apply
        // updates the in-memory copy at once.
        return new Gson().fromJson(getPref(ctx).getString(KEY_LOGIN_USER, null), User.class);
    }

    public static boolean isConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network. A network that is still
        // connecting also counts as not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
