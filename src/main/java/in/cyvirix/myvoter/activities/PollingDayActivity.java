/*
 * Lists the voters of one booth in the logged-in user's constituency for polling day. The booth
 * spinner is filled from Constants.mListBooths. Choosing a booth saves its index through Util and
 * loads that booth's voters asynchronously, and at start the saved index reselects and reloads the
 * last booth. Loaded voters are kept in mList, sorted with Voter.VoterNoComparator, and the header
 * views show the voted, not-voted and total counts. Typing in the search box passes the adapter
 * only the voters whose getVotersl value contains the text.
 */
package in.cyvirix.myvoter.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import in.cyvirix.myvoter.Enums.SearchType;
import in.cyvirix.myvoter.R;
import in.cyvirix.myvoter.Utils.Constants;
import in.cyvirix.myvoter.Utils.RecyclerTouchListener;
import in.cyvirix.myvoter.Utils.Util;
import in.cyvirix.myvoter.adapters.AdapterPollingDay;
import in.cyvirix.myvoter.adapters.BoothSpinnerAdapter;
import in.cyvirix.myvoter.model.Booth;
import in.cyvirix.myvoter.model.ResGetVoters;
import in.cyvirix.myvoter.model.User;
import in.cyvirix.myvoter.model.Voter;
import in.cyvirix.myvoter.rest.ApiClient;
import in.cyvirix.myvoter.rest.ApiInterface;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PollingDayActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private AdapterPollingDay obj_adapter;
    /**
     * mList holds every voter loaded for the current booth; filterdList holds the last search
     * result shown.
     */
    ArrayList<Voter> mList, filterdList;
    /**
     * A copy of the shared booth list, so that spinner positions and the saved booth index refer
     * to the same entries.
     */
    ArrayList<Booth> mListBooth;
    ProgressBar progressBar;
    TextView tvMale, tvFemale, tvOther, tvTotal, tvTotalLbl;
    TextView txt_msg;
    public static Boolean MOBILE_NO = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polling_day);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvMale = (TextView) findViewById(R.id.tvMale);
        tvFemale = (TextView) findViewById(R.id.tvFemale);
        tvOther = (TextView) findViewById(R.id.tvOther);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvTotalLbl = (TextView) findViewById(R.id.tvTotalLbl);

        mListBooth = new ArrayList<>();
        // addAll copies the current elements, so later changes to Constants.mListBooths do not
        // reach this spinner.
        mListBooth.addAll(Constants.mListBooths);

        final Spinner spinnerBooth = (Spinner) findViewById(R.id.spinnerBooth);
        final BoothSpinnerAdapter adapter = new BoothSpinnerAdapter(this, R.layout.spinner_item, mListBooth);
        spinnerBooth.setAdapter(adapter);
        spinnerBooth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner position is also the index into mListBooth; it is saved so the next
                // launch can reselect the same booth.
                String boothIdSave = mListBooth.get(i).getBooth();
                Util.saveBoothIndex(PollingDayActivity.this, i);
                Log.d("boothIdSave", "" + boothIdSave);
                // Every selection, including the one the spinner reports when it is first laid
                // out, starts a fresh request.
                getData(boothIdSave);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        final ImageView img_dropdown = (ImageView) findViewById(R.id.img_dropdown);
        img_dropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerBooth.performClick();
            }
        });


        txt_msg = (TextView) findViewById(R.id.txt_msg);
        mList = new ArrayList<>();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter starts empty and is given the loaded voters through updateData.
        obj_adapter = new AdapterPollingDay(mList, this, SearchType.pollingday);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(obj_adapter);

        // Both click and long-click handlers are empty, so touching a row does nothing here.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        EditText editTextSearch = (EditText) findViewById(R.id.etSearch);
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit; an empty box matches every voter, because any string
                // contains "".
                filter(editable.toString());
            }
        });

        // Returns -1 when nothing is saved; the bound check against the current booth count skips
        // an index that no longer fits the list.
        int boothIndex = Util.getBoothIndex(this, -1);
        Log.d("boothIdGet", "" + boothIndex);
        if (boothIndex > -1 && boothIndex < mListBooth.size()) {
            spinnerBooth.setSelection(boothIndex);
            String boothId = mListBooth.get(boothIndex).getBooth();
            // A booth entry with an empty id starts no request.
            if (!boothId.equalsIgnoreCase("")) {
                getData(boothId);
            }
        }
    }

    /**
     * Case-insensitive substring match on the voter's getVotersl value, e.g. "12" matches 12, 112
     * and 120. It scans mList in its sorted order, so the results keep that order.
     */
    private void filter(String text) {
        //new array list that will hold the filtered data
        ArrayList<Voter> filterdNames = new ArrayList<>();

        //looping through existing elements
        for (Voter s : mList) {
            //if the existing elements contains the search input
            if (String.valueOf(s.getVotersl()).toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filterdNames.add(s);
            }
        }

        filterdList = filterdNames;
        //calling a method of the adapter class and passing the filtered list
        obj_adapter.filterList(filterdList);
    }

    private void getData(String boothId) {
        // The progress bar stays visible until one of the two callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);
        User user = Util.getLoginUser(this);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The constituency comes from the logged-in user stored through Util; the booth from the
        // spinner.
        Call<ResGetVoters> call = apiService.getPollingDayList(user.getConstituency_id(), boothId);
        call.enqueue(new Callback<ResGetVoters>() {
            @Override
            public void onResponse(Call<ResGetVoters> call, Response<ResGetVoters> response) {
                progressBar.setVisibility(View.GONE);
                int statusCode = response.code();
                Log.d("res", "" + statusCode);
                if (response.isSuccessful()) {
                    ArrayList<Voter> mListVoters = response.body().getVoters();
                    // A successful reply with no voter list leaves the previous list and counts on
                    // screen.
                    if (mListVoters == null) {
                        Log.d("mListVoters", "mListVoters is null");
                    } else {
                        mList.clear();
                        mList.addAll(mListVoters);
                        // Sorted in place before the adapter gets it, so the list and any later
                        // search results follow the comparator's order.
                        Collections.sort(mList, Voter.VoterNoComparator);
                        obj_adapter.updateData(mList);
                        // tvMale and tvFemale show the voted and not-voted counts from the reply,
                        // and the total is the number of voters received.
                        tvMale.setText(response.body().getIs_voted_count());
                        tvFemale.setText(response.body().getIs_voted_not_count());
                        tvTotal.setText("" + mList.size());
                    }
                } else {
                    Log.d("mListVoters", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<ResGetVoters> call, Throwable t) {
                // A failed call only hides the progress bar; the list shown is left unchanged.
                Log.e("CallApi", t.toString());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, simply goes back.
        onBackPressed();
        return true;
    }
}
