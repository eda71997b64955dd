/*
 * Shows the voters of one polling booth picked from a spinner, with counters and a search box or
 * colour filter. The static searchType must be set before launch, because it chooses the title,
 * labels, endpoint, sort order, filter fields and counter source. Selecting a booth either refills
 * mList from the locally saved response when its booth id matches, or fetches from the server
 * through getData. Voted and nonVoted always fetch and never save. filter hands the adapter a
 * narrowed copy and leaves mList intact. Other screens put an edit in the static editedVoter,
 * which onResume writes into the row at its position.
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
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import in.cyvirix.myvoter.Enums.SearchType;
import in.cyvirix.myvoter.R;
import in.cyvirix.myvoter.Utils.Constants;
import in.cyvirix.myvoter.Utils.Util;
import in.cyvirix.myvoter.adapters.AdapterCandidates;
import in.cyvirix.myvoter.adapters.BoothSpinnerAdapter;
import in.cyvirix.myvoter.model.Booth;
import in.cyvirix.myvoter.model.EditedVoter;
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

public class BoothWiseSearchActivity extends AppCompatActivity {

    /**
     * Static and read directly in onCreate's switch, so a null value throws there; each switch in
     * this class branches on it again.
     */
    public static SearchType searchType;
    /**
     * Built over mList itself, so in-place changes to mList only need notifyDataSetChanged, while
     * filter swaps in a separate list.
     */
    private AdapterCandidates obj_adapter;
    private RecyclerView recyclerView;
    /**
     * The three counters and their labels are reused: male, female and other by default, or green,
     * yellow and red after onCreate relabels them for the colour-based modes.
     */
    TextView txt_msg, tvMale, tvFemale, tvOther, tvTotal, lbl1, lbl2, lbl3, tvTotalLbl;
    ProgressBar progressBar;
    /**
     * Holds the full, unfiltered voters of the current booth; it is cleared and refilled in place,
     * never reassigned, so the adapter's reference stays valid.
     */
    ArrayList<Voter> mList;
    /**
     * Filled outside this class with a row position in mList and the edited values; onResume
     * applies it once and clears it.
     */
    public static EditedVoter editedVoter = null;
    /**
     * A private copy of Constants.mListBooths; spinner positions and the saved booth index both
     * index into it.
     */
    ArrayList<Booth> mListBooth;
    /**
     * Only written to the log in getData.
     */
    public static Boolean MOBILE_NO = false;
    /**
     * Last colour chosen in the radio group; the empty string stands for all colours.
     */
    String selectedColor = "";

    /**
     * The list filter last gave the adapter; mList keeps the full set.
     */
    ArrayList<Voter> filterdList;

    /**
     * Wires the booth spinner, colour radios and search box, then adjusts the screen for
     * searchType and restores the last booth. The spinner listener is set before mList is
     * assigned, so it relies on selection callbacks arriving after onCreate has run to the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An edit pending from another list (search results, duplicates) has no row in this new one.
        editedVoter = null;
        setContentView(R.layout.activity_booth_wise_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The back arrow this shows is handled by onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        final TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvMale = (TextView) findViewById(R.id.tvMale);
        tvFemale = (TextView) findViewById(R.id.tvFemale);
        tvOther = (TextView) findViewById(R.id.tvOther);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        lbl1 = (TextView) findViewById(R.id.lbl1);
        lbl2 = (TextView) findViewById(R.id.lbl2);
        lbl3 = (TextView) findViewById(R.id.lbl3);
        tvTotalLbl = (TextView) findViewById(R.id.tvTotalLbl);

        mListBooth = new ArrayList<>();
        mListBooth.addAll(Constants.mListBooths);
        final Spinner spinnerBooth = (Spinner) findViewById(R.id.spinnerBooth);
        BoothSpinnerAdapter adapter = new BoothSpinnerAdapter(BoothWiseSearchActivity.this, R.layout.spinner_item, mListBooth);
        spinnerBooth.setAdapter(adapter);
        spinnerBooth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String booth = mListBooth.get(pos).getBooth();
                Util.saveBoothIndex(BoothWiseSearchActivity.this, pos);
                Log.d("boothIdSave", "" + booth);

                // Voted and nonVoted skip the saved data and always call the poll-day endpoint;
                // getData never saves their responses either.
                switch (searchType) {
                    case voted:
                        getData(booth);
                        break;
                    case nonVoted:
                        getData(booth);
                        break;
                    default:
                        // Reuse the locally saved voters when they belong to the selected booth
                        ResGetVoters resGetVoters = Util.getBoothData(BoothWiseSearchActivity.this);
                        if (resGetVoters != null) {
                            ArrayList<Voter> mListSaved = resGetVoters.getVoters();
                            if (mListSaved != null) {
                                if (mListSaved.size() > 0) {
                                    String boothSaved = resGetVoters.getBoothId();
                                    if (boothSaved != null) {
                                        // Booth ids are compared ignoring case, so a saved "b12"
                                        // serves a selected "B12". A null response, null or empty
                                        // voter list, or a null or different saved booth id all
                                        // fall through to getData.
                                        if (boothSaved.equalsIgnoreCase(booth)) {
                                            // Refilled in place, because the adapter holds this
                                            // same list.
                                            mList.clear();
                                            mList.addAll(mListSaved);
                                            // The counters then come from the counts stored in the
                                            // saved response, or for colorwise from a fresh local
                                            // count.
                                            sortData(resGetVoters);
                                        } else {
                                            getData(booth);
                                        }
                                    } else {
                                        getData(booth);
                                    }
                                } else {
                                    getData(booth);
                                }
                            } else {
                                getData(booth);
                            }
                        } else {
                            getData(booth);
                        }
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ImageView img_dropdown = (ImageView) findViewById(R.id.img_dropdown);
        img_dropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dropdown arrow opens the same spinner as tapping it.
                spinnerBooth.performClick();
            }
        });
        RadioGroup radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup);
        // Each radio filters on the colour field; "All" passes the empty string, which every
        // colour contains, so the full list comes back. Other checked ids leave the list
        // untouched.
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioAll:
                        selectedColor = "";
                        filter(selectedColor);
                        break;
                    case R.id.radioGreen:
                        selectedColor = "Green";
                        filter(selectedColor);
                        break;
                    case R.id.radioYellow:
                        selectedColor = "Yellow";
                        filter(selectedColor);
                        break;
                    case R.id.radioRed:
                        selectedColor = "Red";
                        filter(selectedColor);
                        break;
                    default:
                        break;
                }
            }
        });
        // Reset, so a new screen starts with no colour chosen.
        selectedColor = "";

        txt_msg = (TextView) findViewById(R.id.txt_msg);
        mList = new ArrayList<>();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter receives searchType as well, so it can vary rows by mode.
        obj_adapter = new AdapterCandidates(mList, BoothWiseSearchActivity.this, searchType);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(BoothWiseSearchActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(obj_adapter);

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
                // Filters on every edit; an empty box matches every voter and shows the full list
                // again.
                filter(editable.toString());
            }
        });
        // Voted, nonVoted and colorwise hide the search box in favour of the colour radios and
        // relabel the counters G, Y and R. Addresswise relabels the total because its total shows
        // the unique address count, not the list size.
        switch (searchType) {
            case voted:
                editTextSearch.setHint("Search...");
                tvTitle.setText("Voted");
                editTextSearch.setVisibility(View.GONE);
                radioGroup1.setVisibility(View.VISIBLE);
                lbl1.setText("G : ");
                lbl2.setText("Y : ");
                lbl3.setText("R : ");
                tvTotalLbl.setText("TV : ");
                break;
            case nonVoted:
                editTextSearch.setHint("Search...");
                tvTitle.setText("Non Voted");
                editTextSearch.setVisibility(View.GONE);
                radioGroup1.setVisibility(View.VISIBLE);
                lbl1.setText("G : ");
                lbl2.setText("Y : ");
                lbl3.setText("R : ");
                tvTotalLbl.setText("TNV : ");
                break;
            case boothwise:
                editTextSearch.setHint("Search...");
                tvTitle.setText("Booth Wise");
                break;
            case alphabetic:
                editTextSearch.setHint("Search...");
                tvTitle.setText("Alphabetic");
                break;
            case phonenolist:
                editTextSearch.setHint("Search...");
                tvTitle.setText("Phone Number");
                break;
            case addresswise:
                editTextSearch.setHint("Search Address...");
                tvTitle.setText("Address Wise");
                tvTotalLbl.setText("TA : ");
                break;
            case ageswise:
                editTextSearch.setHint("Search Age...");
                tvTitle.setText("Age Wise");
                break;
            case duplicate:
                editTextSearch.setHint("Search...");
                tvTitle.setText("Duplicates");
                break;
            case colorwise:
                editTextSearch.setHint("Search...");
                tvTitle.setText("Color Wise");
                editTextSearch.setVisibility(View.GONE);
                radioGroup1.setVisibility(View.VISIBLE);
                lbl1.setText("G : ");
                lbl2.setText("Y : ");
                lbl3.setText("R : ");
                break;
            case effectivevoter:
                editTextSearch.setHint("Search...");
                tvTitle.setText("Effective Voters");
                break;
            default:
                editTextSearch.setHint("Search...");
                break;
        }

        // -1 is the default for no saved index. The range check skips a saved index that no longer
        // fits, for example after the booth list has shrunk.
        int boothIndex = Util.getBoothIndex(BoothWiseSearchActivity.this, -1);
        Log.d("boothIdGet", "" + boothIndex);
        if (boothIndex > -1 && boothIndex < mListBooth.size()) {
            // Selecting the saved booth triggers onItemSelected, which loads its voters; without a
            // saved index, whichever booth the spinner selects by default is loaded through the
            // same listener.
            spinnerBooth.setSelection(boothIndex);
        }
    }

    /**
     * Keeps voters from mList whose mode-specific fields contain the text, ignoring case. For
     * example, in ageswise "4" keeps ages "40" and "24", and in colorwise "red" keeps a colour
     * "Red". Every field a mode reads must be non-null, or toLowerCase throws. Boothwise,
     * duplicate and the default case accept a match in name, AC number, age or polling station
     * address.
     */
    private void filter(String text) {
        ArrayList<Voter> filterdNames = new ArrayList<>();

        for (Voter item : mList) {
            switch (searchType) {
                case voted:
                    if (item.getColour().toLowerCase().contains(text.toLowerCase())) {
                        filterdNames.add(item);
                    }
                    break;
                case nonVoted:
                    if (item.getColour().toLowerCase().contains(text.toLowerCase())) {
                        filterdNames.add(item);
                    }
                    break;
                case boothwise:
                    if (item.getVoternameen().toLowerCase().contains(text.toLowerCase()) ||
                            item.getAC_No().toLowerCase().contains(text.toLowerCase()) ||
                            item.getAge().toLowerCase().contains(text.toLowerCase()) ||
                            item.getPolling_St_Addressen().toLowerCase().contains(text.toLowerCase())) {
                        filterdNames.add(item);
                    }
                    break;
                case alphabetic:
                    if (item.getVoternameen().toLowerCase().contains(text.toLowerCase())) {
                        filterdNames.add(item);
                    }
                    break;
                case phonenolist:
                    if (item.getVoternameen().toLowerCase().contains(text.toLowerCase()) ||
                            item.getMOBILE_NO().toLowerCase().contains(text.toLowerCase())) {
                        filterdNames.add(item);
                    }
                    break;
                case addresswise:
                    if (item.getHouseno().toLowerCase().contains(text.toLowerCase())) {
                        filterdNames.add(item);
                    }
                    break;
                case ageswise:
                    if (item.getAge().toLowerCase().contains(text.toLowerCase())) {
                        filterdNames.add(item);
                    }
                    break;
                case duplicate:
                    if (item.getVoternameen().toLowerCase().contains(text.toLowerCase()) ||
                            item.getAC_No().toLowerCase().contains(text.toLowerCase()) ||
                            item.getAge().toLowerCase().contains(text.toLowerCase()) ||
                            item.getPolling_St_Addressen().toLowerCase().contains(text.toLowerCase())) {
                        filterdNames.add(item);
                    }
                    break;
                case colorwise:
                    if (item.getColour().toLowerCase().contains(text.toLowerCase())) {
                        filterdNames.add(item);
                    }
                    break;
                case effectivevoter:
                    if (item.getVoternameen().toLowerCase().contains(text.toLowerCase())) {
                        filterdNames.add(item);
                    }
                    break;
                default:
                    if (item.getVoternameen().toLowerCase().contains(text.toLowerCase()) ||
                            item.getAC_No().toLowerCase().contains(text.toLowerCase()) ||
                            item.getAge().toLowerCase().contains(text.toLowerCase()) ||
                            item.getPolling_St_Addressen().toLowerCase().contains(text.toLowerCase())) {
                        filterdNames.add(item);
                    }
                    break;
            }
        }
        // mList stays unfiltered, so a later filter call always searches the full booth, not the
        // previous result.
        filterdList = filterdNames;
        obj_adapter.filterList(filterdNames);
    }

    /**
     * Sorts mList in place and fills the counters for data reused from the saved response,
     * mirroring what getData does on a fresh fetch. Boothwise keeps the stored order, and modes
     * without a case leave the list and counters as they are, but the adapter is always notified.
     */
    private void sortData(ResGetVoters resGetVoters) {
        switch (searchType) {
            case voted:
                Collections.sort(mList, Voter.VoterAgeComparator);
                tvMale.setText(resGetVoters.getGreen_count());
                tvFemale.setText(resGetVoters.getYellow_count());
                tvOther.setText(resGetVoters.getRed_count());
                tvTotal.setText(mList.size() + "");
                break;
            case nonVoted:
                Collections.sort(mList, Voter.VoterAgeComparator);
                tvMale.setText(resGetVoters.getGreen_count());
                tvFemale.setText(resGetVoters.getYellow_count());
                tvOther.setText(resGetVoters.getRed_count());
                tvTotal.setText(mList.size() + "");
                break;
            case boothwise:
                tvMale.setText(resGetVoters.getMale_count());
                tvFemale.setText(resGetVoters.getFemale_count());
                tvOther.setText(resGetVoters.getOther_count());
                tvTotal.setText(mList.size() + "");
                break;
            case alphabetic:
                Collections.sort(mList, Voter.VoterNameComparator);
                tvMale.setText(resGetVoters.getMale_count());
                tvFemale.setText(resGetVoters.getFemale_count());
                tvOther.setText(resGetVoters.getOther_count());
                tvTotal.setText(mList.size() + "");
                break;
            case phonenolist:
                Collections.sort(mList, Voter.VoterNoComparator);
                tvMale.setText(resGetVoters.getMale_count());
                tvFemale.setText(resGetVoters.getFemale_count());
                tvOther.setText(resGetVoters.getOther_count());
                tvTotal.setText(mList.size() + "");
                break;
            case addresswise:
                Collections.sort(mList, Voter.VoterAddressComparator);
                tvMale.setText(resGetVoters.getMale_count());
                tvFemale.setText(resGetVoters.getFemale_count());
                tvOther.setText(resGetVoters.getOther_count());
                // The total shows the unique address count stored in the response, not the number
                // of rows.
                tvTotal.setText(resGetVoters.getAddress_unique_count());
                break;
            case ageswise:
                Collections.sort(mList, Voter.VoterAgeComparator);
                tvMale.setText(resGetVoters.getMale_count());
                tvFemale.setText(resGetVoters.getFemale_count());
                tvOther.setText(resGetVoters.getOther_count());
                tvTotal.setText(mList.size() + "");
                break;
            case colorwise:
                Collections.sort(mList, Voter.VoterAgeComparator);
                // Counted locally, since the stored counts are male, female and other. Colours
                // match whole words ignoring case: "green", "RED", "Blue" gives 1, 0, 1 with a
                // total of 3, and colours that are none of the three count only toward the total.
                int green = 0;
                int yellow = 0;
                int red = 0;

                for (Voter v : mList) {
                    Log.d("voter.getColour()", "Color : " + v.getColour());
                    if (v.getColour().equalsIgnoreCase("Green")) {
                        green = green + 1;
                    }
                    if (v.getColour().equalsIgnoreCase("Yellow")) {
                        yellow = yellow + 1;
                    }
                    if (v.getColour().equalsIgnoreCase("Red")) {
                        red = red + 1;
                    }
                }
                tvMale.setText(green + "");
                tvFemale.setText(yellow + "");
                tvOther.setText(red + "");
                tvTotal.setText(mList.size() + "");
                break;
            case effectivevoter:
                Collections.sort(mList, Voter.VoterAgeComparator);
                tvMale.setText(resGetVoters.getMale_count());
                tvFemale.setText(resGetVoters.getFemale_count());
                tvOther.setText(resGetVoters.getOther_count());
                tvTotal.setText(mList.size() + "");
                break;
            default:
                break;
        }
        // mList was changed in place by the sort, so this is enough to redraw without handing the
        // adapter a new list.
        obj_adapter.notifyDataSetChanged();
    }


    /**
     * Copies caste, colour, second mobile and effective-voter flag from the pending edit into the
     * mList row at its stored position, then clears the edit so it is applied only once. The
     * position must be a valid index into mList as it stands now.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (editedVoter != null) {
            mList.get(editedVoter.getPos()).setCaste(editedVoter.getCaste());
            mList.get(editedVoter.getPos()).setColour(editedVoter.getColour());
            mList.get(editedVoter.getPos()).setMobile2(editedVoter.getMobile2());
            mList.get(editedVoter.getPos()).setEffective_Voter(editedVoter.getEffective_Voter());
            obj_adapter.notifyDataSetChanged();
            editedVoter = null;
        }
    }

    /**
     * Fetches the booth's voters for the logged-in user's constituency on a background call and
     * fills mList when it returns. The progress bar stays visible until a response or failure
     * arrives.
     */
    private void getData(final String boothId) {
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        User user = Util.getLoginUser(BoothWiseSearchActivity.this);
        Call<ResGetVoters> call;
        Log.d("boothId", " " + boothId + " - " + MOBILE_NO + ", " + user.getConstituency_id() + ", " + searchType);
        switch (searchType) {
            case voted:
                // String.valueOf sends the enum constant's name, such as "voted", as the mode
                // parameter.
                call = apiService.getVotersPollDay(user.getConstituency_id(), boothId, String.valueOf(searchType));
                break;
            case nonVoted:
                call = apiService.getVotersPollDay(user.getConstituency_id(), boothId, String.valueOf(searchType));
                break;
            default:
                call = apiService.getVoters(user.getConstituency_id(), boothId, String.valueOf(searchType));
                break;
        }

        // Retrofit on Android delivers these callbacks on the main thread, so the views and mList
        // can be updated directly.
        call.enqueue(new Callback<ResGetVoters>() {
            @Override
            public void onResponse(Call<ResGetVoters> call, Response<ResGetVoters> response) {
                // Hidden for any response, successful or not.
                progressBar.setVisibility(View.GONE);
                int statusCode = response.code();
                Log.d("res", "" + statusCode);
                // Only a 2xx status gets here, and the body is then read without a null check.
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    // The body is turned back into JSON only for the log.
                    String json = gson.toJson(response.body());
                    Log.d("jsonRes", "" + json);
                    ArrayList<Voter> mListVoters = response.body().getVoters();
                    // With no voter list the previous booth's rows stay on screen.
                    if (mListVoters == null) {
                        Log.d("mListVoters", "mListVoters is null");
                    } else {
                        mList.clear();
                        mList.addAll(mListVoters);
                        // Each mode except voted and nonVoted saves the response tagged with this
                        // booth, which lets a later selection of the same booth skip the network.
                        // Voted, nonVoted and colorwise count colours locally; the rest show the
                        // server's male, female and other counts.
                        switch (searchType) {
                            case voted:
                                Collections.sort(mList, Voter.VoterAgeComparator);
                                countCoolors(mList);
                                tvTotal.setText(mList.size() + "");
                                break;
                            case nonVoted:
                                Collections.sort(mList, Voter.VoterAgeComparator);
                                countCoolors(mList);
                                tvTotal.setText(mList.size() + "");
                                break;
                            case boothwise:
                                saveData(boothId, response.body());
                                tvMale.setText(response.body().getMale_count());
                                tvFemale.setText(response.body().getFemale_count());
                                tvOther.setText(response.body().getOther_count());
                                tvTotal.setText(mList.size() + "");
                                break;
                            case alphabetic:
                                saveData(boothId, response.body());
                                Collections.sort(mList, Voter.VoterNameComparator);
                                tvMale.setText(response.body().getMale_count());
                                tvFemale.setText(response.body().getFemale_count());
                                tvOther.setText(response.body().getOther_count());
                                tvTotal.setText(mList.size() + "");
                                break;
                            case phonenolist:
                                saveData(boothId, response.body());
                                Collections.sort(mList, Voter.VoterNoComparator);
                                tvMale.setText(response.body().getMale_count());
                                tvFemale.setText(response.body().getFemale_count());
                                tvOther.setText(response.body().getOther_count());
                                tvTotal.setText(mList.size() + "");
                                break;
                            case addresswise:
                                saveData(boothId, response.body());
                                Collections.sort(mList, Voter.VoterAddressComparator);
                                tvMale.setText(response.body().getMale_count());
                                tvFemale.setText(response.body().getFemale_count());
                                tvOther.setText(response.body().getOther_count());
                                tvTotal.setText(response.body().getAddress_unique_count());
                                break;
                            case ageswise:
                                saveData(boothId, response.body());
                                Collections.sort(mList, Voter.VoterAgeComparator);
                                tvMale.setText(response.body().getMale_count());
                                tvFemale.setText(response.body().getFemale_count());
                                tvOther.setText(response.body().getOther_count());
                                tvTotal.setText(mList.size() + "");
                                break;
                            case colorwise:
                                saveData(boothId, response.body());
                                Collections.sort(mList, Voter.VoterAgeComparator);
                                countCoolors(mList);
                                tvTotal.setText(mList.size() + "");
                                break;
                            case effectivevoter:
                                saveData(boothId, response.body());
                                Collections.sort(mList, Voter.VoterAgeComparator);
                                tvMale.setText(response.body().getMale_count());
                                tvFemale.setText(response.body().getFemale_count());
                                tvOther.setText(response.body().getOther_count());
                                tvTotal.setText(mList.size() + "");
                                break;
                        }
                        // The adapter is passed the same mList, now filled and sorted.
                        obj_adapter.updateData(mList);
                    }
                } else {
                    // Any non-2xx status is only logged, so the screen keeps its old list and
                    // counters.
                    Log.d("mListVoters", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<ResGetVoters> call, Throwable t) {
                Log.e("CallApi", t.toString());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Counts green, yellow and red voters into the three counters with whole-word,
     * case-insensitive matching; callers set the total themselves. Each voter's colour must be
     * non-null.
     */
    private void countCoolors(ArrayList<Voter> mList) {
        int green = 0;
        int yellow = 0;
        int red = 0;

        for (Voter v : mList) {
            if (v.getColour().equalsIgnoreCase("Green")) {
                green = green + 1;
            }
            if (v.getColour().equalsIgnoreCase("Yellow")) {
                yellow = yellow + 1;
            }
            if (v.getColour().equalsIgnoreCase("Red")) {
                red = red + 1;
            }
        }
        tvMale.setText(green + "");
        tvFemale.setText(yellow + "");
        tvOther.setText(red + "");
    }

    /**
     * Tags the response with the booth it was fetched for, the id the spinner listener compares
     * with the selected booth before reusing what Util.getBoothData returns.
     */
    private void saveData(String boothId, ResGetVoters resGetVoters) {
        resGetVoters.setBoothId(boothId);
        Util.saveBoothData(this, resGetVoters);
    }

    /**
     * Every menu item, including the toolbar's up arrow, acts as back and is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
