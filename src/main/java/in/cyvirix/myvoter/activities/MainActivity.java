/*
 * Serves as the entry screen. A visitor with no saved user goes to LoginActivity. Otherwise Home
 * is shown in the container and the booth list is fetched into the shared static
 * Constants.mListBooths, which other screens read. The menu opens PollingDayActivity, or copies
 * the saved user's key and constituency name into KeyValidationActivity's static fields before
 * opening it.
 */
package in.cyvirix.myvoter.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import in.cyvirix.myvoter.R;
import in.cyvirix.myvoter.Utils.Constants;
import in.cyvirix.myvoter.Utils.Util;
import in.cyvirix.myvoter.VvpatDemo.KeyValidationActivity;
import in.cyvirix.myvoter.fragments.Home;
import in.cyvirix.myvoter.model.Booth;
import in.cyvirix.myvoter.model.ResGetBooths;
import in.cyvirix.myvoter.model.User;
import in.cyvirix.myvoter.rest.ApiClient;
import in.cyvirix.myvoter.rest.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: sends a visitor to the login screen, otherwise shows Home and loads the booths
 * the list screens pick from.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null user means nobody has logged in. Returning early skips the layout and the booth
        // fetch.
        if (Util.getLoginUser(this) == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // On recreation the fragment manager restores Home itself, so it is added only on first
        // creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new Home()).commit();
        }
        // This runs on every onCreate, rotations included, so the list is refetched each time.
        getBooths();
    }

    private void getBooths() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResGetBooths> call = apiService.getBooths();
        call.enqueue(new Callback<ResGetBooths>() {
            @Override
            public void onResponse(Call<ResGetBooths> call, Response<ResGetBooths> response) {
                Log.d("res", "" + response.code());
                if (response.isSuccessful()) {
                    ArrayList<Booth> mListBooths = response.body().getBooths();
                    // A null list leaves the old contents in place, while an empty list empties
                    // it.
                    if (mListBooths != null) {
                        // Clearing and refilling keeps the same list object, so anything already
                        // holding Constants.mListBooths sees the new booths.
                        Constants.mListBooths.clear();
                        Constants.mListBooths.addAll(mListBooths);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResGetBooths> call, Throwable t) {
                Log.e("CallApi", t.toString());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_polling_day) {
            startActivity(new Intent(this, PollingDayActivity.class));
            return true;
        } else if (id == R.id.action_evm_demo) {
            User user = Util.getLoginUser(this);
            // These static fields must be set before the activity starts, since the Intent carries
            // no extras.
            KeyValidationActivity.candidateKey = user.getLisencekey();
            KeyValidationActivity.constituency_name = user.getConstituency_name();
            startActivity(new Intent(this, KeyValidationActivity.class));
            return true;
        }
        // Items other than these two go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
