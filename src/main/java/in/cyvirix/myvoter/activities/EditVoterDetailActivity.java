/*
 * Lets the user edit one voter passed in the launching intent under the "voter" extra: a colour
 * from a spinner, caste, a second mobile number, and a star menu item that toggles the
 * effective-voter flag. Submit sends colour, caste and mobile2 together in one asynchronous
 * Retrofit call. The star sends its own call with the flipped flag, and restores the old flag and
 * icon if the server refuses it or the call fails. A successful reply to either call sets
 * isChanged. On back, if the static pos holds a row index, the current values go to
 * BoothWiseSearchActivity through its static editedVoter field.
 */
package in.cyvirix.myvoter.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import in.cyvirix.myvoter.R;
import in.cyvirix.myvoter.Utils.Util;
import in.cyvirix.myvoter.model.EditedVoter;
import in.cyvirix.myvoter.model.Result;
import in.cyvirix.myvoter.model.Voter;
import in.cyvirix.myvoter.rest.ApiClient;
import in.cyvirix.myvoter.rest.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditVoterDetailActivity extends AppCompatActivity {

    /**
     * Row index of this voter in the list screen; -1 means none, and onBackPressed then reports
     * nothing. Being static, it keeps the last stored value across launches.
     */
    public static int pos = -1;
    Voter voter;
    /**
     * isEffectiveVoter is the working copy of the voter's flag; the star toggles it and
     * onCreateOptionsMenu draws the icon from it.
     */
    Boolean isEffectiveVoter, isVoted;
    /**
     * Kept from onCreateOptionsMenu so the star icon can be changed later; it is null until the
     * menu has been created.
     */
    Menu mMenu;
    /**
     * Parallel lists: mColorList holds the labels shown and mColorListId the value sent for the
     * same index. Index 0 is the prompt and maps to "".
     */
    ArrayList<String> mColorList, mColorListId;
    ArrayAdapter<String> colorAdapter;
    /**
     * Colour value sent on submit. The spinner listener sets it from mColorListId.
     */
    String color = "";
    /**
     * Set only when a server reply reports success, and it decides whether onBackPressed hands an
     * EditedVoter back.
     */
    Boolean isChanged = false;
    /**
     * The values sent on submit; they start as the voter's own and are replaced from the text
     * fields each time submit is tapped.
     */
    String caste = "", mobile2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_voter_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The caller must put a Voter under "voter"; its fields are read straight away.
        voter = (Voter) getIntent().getSerializableExtra("voter");
        isEffectiveVoter = voter.getEffective_Voter();
        isVoted = voter.getIs_voted();

        final Spinner spinnerGender = (Spinner) findViewById(R.id.spinnerGender);
        mColorList = new ArrayList<>();
        mColorListId = new ArrayList<>();
        mColorList.add("Select Color");
        mColorList.add("Green");
        mColorList.add("Yellow");
        mColorList.add("Red");
        mColorListId.add("");
        mColorListId.add("Green");
        mColorListId.add("Yellow");
        mColorListId.add("Red");

        colorAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, mColorList);
        spinnerGender.setAdapter(colorAdapter);
        spinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes both lists, so choosing "Yellow" at position 2 sends
                // "Yellow", and the prompt at position 0 sends "".
                color = mColorListId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Preselects the saved colour; indexOf uses equals, so a value outside the three entries,
        // or differing in case, leaves the prompt selected. The listener is attached first, so the
        // selection it reports sets color as well.
        int index = mColorListId.indexOf(voter.getColour());
        if (index > -1) {
            spinnerGender.setSelection(index);
        }

        final ImageView img_dropdown = (ImageView) findViewById(R.id.img_dropdown);
        img_dropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow image opens the same dropdown as tapping the spinner.
                spinnerGender.performClick();
            }
        });

        final EditText etCaste = (EditText) findViewById(R.id.etCaste);
        final EditText etMobile2 = (EditText) findViewById(R.id.etMobile2);
        etCaste.setText(voter.getCaste());
        etMobile2.setText(voter.getMobile2());
        // Seeded from the voter so that a star-only change reports the original caste and mobile2
        // on back.
        caste = voter.getCaste();
        mobile2 = voter.getMobile2();

        Button btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline taps do nothing: no request, no message, and the fields are not copied.
                if (Util.isConnected(EditVoterDetailActivity.this)) {
                    caste = etCaste.getText().toString();
                    mobile2 = etMobile2.getText().toString();
                    updateVoterDetails(voter);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_voter, menu);
        mMenu = menu;
        // Filled star when the flag is true, outlined otherwise; invalidateOptionsMenu runs this
        // again, so the icon is redrawn from the flag.
        if (isEffectiveVoter) {
            if (mMenu != null)
                mMenu.getItem(0).setIcon(R.drawable.baseline_star_white_36dp);
        } else {
            if (mMenu != null)
                mMenu.getItem(0).setIcon(R.drawable.baseline_star_border_white_36dp);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_favourite) {
            // The flag is flipped before the request so the call carries the new value. The icon
            // changes right away, before the server answers, and changes back if it fails.
            if (isEffectiveVoter) {
                isEffectiveVoter = false;
                updateEffectiveVoter(voter);
                mMenu.getItem(0).setIcon(R.drawable.baseline_star_border_white_36dp);
            } else {
                isEffectiveVoter = true;
                updateEffectiveVoter(voter);
                mMenu.getItem(0).setIcon(R.drawable.baseline_star_white_36dp);
            }
        }
        // The up arrow goes through onBackPressed so that any change is reported back like a back
        // press.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    private void updateVoterDetails(Voter voter) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // Sends color, caste and mobile2 as they stand when the call is made; color is "" while
        // the prompt is selected.
        Call<Result> call = apiService.updateVoter(voter.getId(), color, caste, mobile2);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                int statusCode = response.code();
                Log.d("res", "" + statusCode);

                // A reply with status false still shows its message but leaves isChanged unset; an
                // HTTP error status shows nothing.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus()) {
                        isChanged = true;
                    }
                    Toast.makeText(EditVoterDetailActivity.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                Log.e("CallApi", t.toString());
                Toast.makeText(EditVoterDetailActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void updateEffectiveVoter(Voter voter) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The value this request carries, captured so the callback undoes exactly this change even
        // if another tap has flipped the field since.
        final Boolean sent = isEffectiveVoter;
        Call<Result> call = apiService.updateEffectiveVoter(voter.getId(), isEffectiveVoter);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                int statusCode = response.code();
                Log.d("res", "" + statusCode);

                if (response.isSuccessful()) {
                    Toast.makeText(EditVoterDetailActivity.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    if (response.body().getStatus()) {
                        isChanged = true;
                        // On success the icon is drawn from the current flag, which is the value
                        // sent unless another tap came in between.
                        if (isEffectiveVoter) {
                            mMenu.getItem(0).setIcon(R.drawable.baseline_star_white_36dp);
                        } else {
                            mMenu.getItem(0).setIcon(R.drawable.baseline_star_border_white_36dp);
                        }
                    } else {
                        // A refusal from the server, an error status and a failed call all go
                        // through undoEffectiveVoter with the sent value.
                        undoEffectiveVoter(sent);
                    }
                } else {
                    Log.d("mListVoters", "Body is null");
                    undoEffectiveVoter(sent);
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                Log.e("CallApi", t.toString());
                undoEffectiveVoter(sent);
            }
        });
    }

    /**
     * Puts the flag and the star back to the state before a change that the server did not take.
     */
    private void undoEffectiveVoter(Boolean sent) {
        // For example, a refused change that sent true sets the flag back to false, and the star
        // is redrawn outlined.
        isEffectiveVoter = !sent;
        // onCreateOptionsMenu sets the star from the flag again.
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        // color is the spinner's current choice, which may differ from the value last submitted;
        // the other values are those last held here.
        if (isChanged && pos > -1) {
            EditedVoter editedVoter = new EditedVoter(pos, color, caste, mobile2, isEffectiveVoter);
            BoothWiseSearchActivity.editedVoter = editedVoter;
        }
        super.onBackPressed();
    }
}
