/*
 * Shows duplicate voter records for a booth picked from a spinner. Picking a booth saves its index
 * and calls getData, which posts the logged-in user's constituency id and the booth to
 * getDuplicateVoters. A successful reply replaces mList, sorts it, refreshes the adapter and fills
 * the count labels. Each edit of the search box runs filter over mList and hands the matches to
 * the adapter, leaving mList whole. On start, the saved booth index is restored and that booth's
 * data is fetched.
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
import in.cyvirix.myvoter.adapters.AdapterCandidates;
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

public class DuplicateVotersActivity extends AppCompatActivity {
    ArrayList<Voter> mList;
    ArrayList<Voter> filterdList;
    TextView txt_msg;
    TextView tvFemale, tvMale, tvOther,tvTotal,tvTotalLbl;
    ArrayList<Booth> mListBooth;
    public static Boolean MOBILE_NO = false;

    private AdapterCandidates obj_adapter;
    private RecyclerView recyclerView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booth_wise_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvMale = findViewById(R.id.tvMale);
        tvFemale = findViewById(R.id.tvFemale);
        tvOther = findViewById(R.id.tvOther);
        tvTotal = findViewById(R.id.tvTotal);
        tvTotalLbl = findViewById(R.id.tvTotalLbl);


        mListBooth = new ArrayList<>();
        // The booths are copied into a new list, so the spinner keeps the items it had at creation
        // even if the shared list later changes.
        mListBooth.addAll(Constants.mListBooths);
        final Spinner spinnerBooth = (Spinner) findViewById(R.id.spinnerBooth);
        BoothSpinnerAdapter adapter = new BoothSpinnerAdapter(this,
                R.layout.spinner_item, mListBooth);
        spinnerBooth.setAdapter(adapter);
        spinnerBooth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                String booth = mListBooth.get(pos).getBooth();
                // The index, not the booth id, is stored, so restoring relies on the booth list
                // keeping its order.
                Util.saveBoothIndex(DuplicateVotersActivity.this, pos);
                Log.d("boothIdSave", "" + booth);
                getData(booth);
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });
        ImageView img_dropdown = findViewById(R.id.img_dropdown);
        img_dropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerBooth.performClick();
            }
        });
        this.txt_msg = findViewById(R.id.txt_msg);
        // mList and the adapter must exist before the restore call at the end of onCreate, because
        // the response callback writes into both.
        mList = new ArrayList<Voter>();
        progressBar = findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter gets mList itself, and getData later refills that same list and passes it
        // back through updateData.
        obj_adapter = new AdapterCandidates(mList, this, SearchType.duplicate);

        LinearLayoutManager layoutManager = new LinearLayoutManager(DuplicateVotersActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(obj_adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        EditText editTextSearch = findViewById(R.id.etSearch);
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, and an empty box matches every voter because every string
                // contains the empty string.
                filter(s.toString());
            }
        });

        tvTitle.setText("Duplicates");
        // A value of -1 means no index was saved. The range check skips a stale index, for example
        // a saved 5 when only 3 booths are loaded.
        int boothIndex = Util.getBoothIndex(this, -1);
        Log.d("boothIdGet", "" + boothIndex);
        if (boothIndex > -1 && boothIndex < mListBooth.size()) {
            spinnerBooth.setSelection(boothIndex);
            String booth = mListBooth.get(boothIndex).getBooth();
            // A booth with an empty id is selected, but nothing is fetched for it.
            if (!booth.equalsIgnoreCase("")) {
                getData(booth);
            }
        }


    }


    /**
     * Keeps voters whose name, AC number, age or polling station address contains the text,
     * ignoring case: "ram" matches the name "Ramesh", and "4" matches an age of "45". If any of
     * those getters returns null, the toLowerCase call throws.
     */
    private void filter(String text) {
        ArrayList<Voter> filterdNames = new ArrayList<>();
        for (Voter s : mList) {
            if (s.getVoternameen().toLowerCase().contains(text.toLowerCase()) ||
                    s.getAC_No().toLowerCase().contains(text.toLowerCase()) ||
                    s.getAge().toLowerCase().contains(text.toLowerCase()) ||
                    s.getPolling_St_Addressen().toLowerCase().contains(text.toLowerCase())
                    ) {
                filterdNames.add(s);
            }
        }
        // Only the adapter shows the narrowed list; mList stays full, so clearing the box brings
        // every voter back.
        filterdList = filterdNames;
        obj_adapter.filterList(filterdNames);
    }


    private void getData(final String boothId) {
        // The bar stays visible until the reply callback or the failure callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        User user = Util.getLoginUser(this);

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<ResGetVoters> call = apiService.getDuplicateVoters(
                user.getConstituency_id(),
                boothId
        );
        call.enqueue(new Callback<ResGetVoters>() {
            @Override
            public void onResponse(Call<ResGetVoters> call, Response<ResGetVoters> response) {
                progressBar.setVisibility(View.GONE);
                int statusCode = response.code();
                Log.d("res", statusCode + "");
                if (response.isSuccessful()) {
                    ArrayList<Voter> mListVoters = response.body().getVoters();

                    if (mListVoters == null) {
                        Log.d("mListVoters", "mListVoters is null");
                    } else {
                        // The list is cleared and refilled in place, so the list the adapter was
                        // built with stays the same object.
                        mList.clear();
                        mList.addAll(mListVoters);

                        // Voters are sorted by Voter.VoterNoComparator before display, and filter
                        // keeps this order because it walks mList in sequence.
                        Collections.sort(mList, Voter.VoterNoComparator);
                        obj_adapter.updateData(mList);


                        // The male, female and other counts come from the server, while the total
                        // is the size of the local list.
                        tvMale.setText(response.body().getMale_count());
                        tvFemale.setText(response.body().getFemale_count());
                        tvOther.setText(response.body().getOther_count());
                        tvTotal.setText(mList.size()+"");


                    }
                } else {
                    // Replies outside the 2xx range are only logged, and the previous list and
                    // counts stay on screen.
                    Log.d("mListVoters", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<ResGetVoters> call, Throwable t) {
                // On a network or parsing failure, only the log and the progress bar change.
                Log.e("CallApi", t.toString());
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home-up arrow, acts as back.
        onBackPressed();
        return true;
    }
}
