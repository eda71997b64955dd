/*
 * Shows one voter from the "voter" intent extra with a checkbox for whether they have voted. Each
 * tap while connected flips isVoted and sends the new value to the server asynchronously. If the
 * reply reports false, the HTTP status is an error, or the call fails, undoMark restores the flag
 * and the checkbox. A reply reporting success sets isChanged, and any menu item returns to the
 * previous screen.
 */
package in.cyvirix.myvoter.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Toast;

import in.cyvirix.myvoter.R;
import in.cyvirix.myvoter.Utils.Util;
import in.cyvirix.myvoter.model.Result;
import in.cyvirix.myvoter.model.Voter;
import in.cyvirix.myvoter.rest.ApiClient;
import in.cyvirix.myvoter.rest.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MarkVoterActivity extends AppCompatActivity {

    public static int pos = -1;
    Voter voter;
    Boolean isVoted;
    Menu mMenu;
    ArrayList<String> mGenderList, mGenderListId;
    ArrayAdapter<String> sadapterSender;
    String color = "";
    Boolean isChanged = false;
    String caste = "", mobile2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_voter);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        voter = (Voter) getIntent().getSerializableExtra("voter");
        // Working copy of the voted flag; the checkbox is always set from it.
        isVoted = voter.getIs_voted();

        CheckBox cbIsVoted = (CheckBox) findViewById(R.id.cbIsVoted);
        cbIsVoted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline taps send nothing, so isVoted stays unchanged and the checkbox is put
                // back to it.
                if (Util.isConnected(MarkVoterActivity.this)) {
                    // The checkbox has already toggled itself on the tap, so the flag is flipped
                    // to match before it is sent, e.g. false becomes true for a box that was just
                    // checked.
                    if (isVoted) {
                        isVoted = false;
                        markVoter(voter);
                    } else {
                        isVoted = true;
                        markVoter(voter);
                    }
                } else {
                    ((CheckBox) view).setChecked(isVoted);
                }
            }
        });
        // setChecked does not fire the click listener, so setting the initial state sends nothing.
        cbIsVoted.setChecked(isVoted);
    }


    private void markVoter(Voter voter) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The value this request carries, kept so that a refusal undoes exactly this mark.
        final Boolean sent = isVoted;
        Call<Result> call = apiService.updateIsVoted(voter.getId(), isVoted);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                int statusCode = response.code();
                Log.d("res", "" + statusCode);

                // The server message is shown for any reply with a success status, whether it
                // accepted the mark or not.
                if (response.isSuccessful()) {
                    Toast.makeText(MarkVoterActivity.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    if (response.body().getStatus()) {
                        isChanged = true;
                    } else {
                        undoMark(sent);
                    }
                } else {
                    Log.d("mListVoters", "Body is null");
                    undoMark(sent);
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                Log.e("CallApi", t.toString());
                undoMark(sent);
            }
        });
    }

    /**
     * Puts the flag and the checkbox back to the state before a mark that the server did not take.
     */
    private void undoMark(Boolean sent) {
        // For example, a refused mark that sent true sets the flag to false and unchecks the box.
        isVoted = !sent;
        ((CheckBox) findViewById(R.id.cbIsVoted)).setChecked(isVoted);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, simply goes back.
        onBackPressed();
        return true;
    }
}
