/*
 * Runs a voter search from the fragment arguments and lists the matches, with a text box that
 * narrows the list by voter name. onCreateView reads the five criteria, sets up an
 * AdapterCandidates over mList and starts getData, which fetches asynchronously and refills mList
 * in place. filter always scans mList, so mList keeps the full server result while the adapter
 * shows a subset.
 */
package in.cyvirix.myvoter.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.cyvirix.myvoter.Enums.SearchType;
import in.cyvirix.myvoter.R;
import in.cyvirix.myvoter.Utils.RecyclerTouchListener;
import in.cyvirix.myvoter.Utils.Util;
import in.cyvirix.myvoter.adapters.AdapterCandidates;
import in.cyvirix.myvoter.model.Booth;
import in.cyvirix.myvoter.model.ResGetVoters;
import in.cyvirix.myvoter.model.User;
import in.cyvirix.myvoter.model.Voter;
import in.cyvirix.myvoter.rest.ApiClient;
import in.cyvirix.myvoter.rest.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchResults extends Fragment {

    private AdapterCandidates obj_adapter;
    private RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Full result of the last successful search; its contents are replaced but the list object is
     * not, so the adapter and filter keep pointing at the same instance.
     */
    ArrayList<Voter> mList;
    ArrayList<Voter> filterdList;
    ArrayList<Booth> mListBooth;
    TextView txt_msg;

    public SearchResults() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_search_results, container, false);

        // getArguments must be non-null, so this fragment has to be created with the bundle
        // SearchInput builds; the keys are case-sensitive.
        String name = getArguments().getString("name");
        String relation = getArguments().getString("relation");
        String Age = getArguments().getString("Age");
        String sex = getArguments().getString("sex");
        String vidno = getArguments().getString("vidno");

        txt_msg = (TextView) fragmentView.findViewById(R.id.txt_msg);


        mList = new ArrayList<>();

        progressBar=(ProgressBar) fragmentView.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recycler_view);
        // Starts empty; rows appear only after the getData callback fills mList.
        obj_adapter = new AdapterCandidates(mList, getActivity(), SearchType.boothwise);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(obj_adapter);
        // With nested scrolling off, the list scrolls along with an enclosing scrolling parent
        // instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        // Starts the request before the search box listener is attached, but the reply arrives
        // later, so filtering acts on whatever mList holds when the text changes.
        getData(name, relation, Age, sex, vidno);

        EditText editTextSearch=(EditText)fragmentView.findViewById(R.id.etSearch);

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Runs after every edit, so each keystroke rebuilds the filtered list from the
                // full list.
                filter(editable.toString());
            }
        });

        return fragmentView;
    }


    /**
     * Case-insensitive substring match on votername: typing "ram" keeps "Ramesh" and "Param", and
     * clearing the box matches every voter, because every string contains the empty string.
     */
    private void filter(String text){
       ArrayList<Voter> filterdNames= new ArrayList<>();
        for(Voter s:mList){
            if(s.getVotername().toLowerCase().contains(text.toLowerCase())){
                filterdNames.add(s);
            }
        }
        this.filterdList=filterdNames;
        obj_adapter.filterList(filterdNames);
    }


    private void getData(String name, String relation, String age, String sex, String vidno) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        User user = Util.getLoginUser(getActivity());
        Log.d("searchData",name+" - "+relation+" - "+age+" - "+sex+" - "+vidno);
        // Scoped to the logged-in user's constituency, so a stored login user is required; the
        // five criteria are sent as entered, empty strings included.
        Call<ResGetVoters> call = apiService.searchVoter(user.getConstituency_id(), name, relation,  age, sex, vidno);
        // enqueue returns at once; Retrofit on Android delivers the callback on the main thread,
        // which lets it update the adapter directly.
        call.enqueue(new Callback<ResGetVoters>() {
            @Override
            public void onResponse(Call<ResGetVoters> call, Response<ResGetVoters> response) {
                int statusCode = response.code();
                Log.d("res",statusCode+"");

                if(response.isSuccessful()) {
                    ArrayList<Voter> mListVoters = response.body().getVoters();
                    // A successful reply with no voters list leaves the previous results in place.
                    if(mListVoters == null){
                        Log.d("mListVoters","mListVoters is null");
                    }else{
                        // Cleared and refilled instead of reassigned, so obj_adapter and filter
                        // keep seeing the same list.
                        mList.clear();
                        mList.addAll(mListVoters);
                        obj_adapter.updateData(mList);
                    }

                }else {
                    Log.d("mListVoters","Body is null");
                }
            }

            // A network or parsing failure is only logged; the list stays as it was.
            @Override
            public void onFailure(Call<ResGetVoters> call, Throwable t) {
                // Log error here since request failed
                Log.e("CallApi", t.toString());
            }
        });
    }


}
