/*
 * Collects voter search criteria (name, relation, age and EPIC number typed into fields, plus a
 * gender picked from a spinner) and hands them to SearchResults. The spinner writes the chosen
 * gender into the sex field as the user picks. The search button reads that field along with the
 * text inputs and refuses a query where everything is blank. When a connection is present, it
 * swaps SearchResults into the container with the values as arguments.
 */
package in.cyvirix.myvoter.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import in.cyvirix.myvoter.R;
import in.cyvirix.myvoter.Utils.Util;

import java.util.ArrayList;

public class SearchInput extends Fragment {
    ArrayAdapter<String> genderAdapter;
    ArrayList<String> mGenderList;
    ArrayList<String> mGenderListId;
    /**
     * An empty string means no gender is chosen; the field starts empty, and the placeholder row
     * maps to it as well.
     */
    String sex = "";
    public SearchInput() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_search_input, container, false);

        Spinner spinnerGender = (Spinner) fragmentView.findViewById(R.id.spinnerGender);

        // Two parallel lists with matching indexes: mGenderList holds the labels shown and
        // mGenderListId the values sent, so a new row must be added to both at the same position.
        mGenderList = new ArrayList<>();
        mGenderListId = new ArrayList<>();

        mGenderList.add("Select Gender");
        mGenderList.add("Male");
        mGenderList.add("Female");
        mGenderList.add("Other");

        // The placeholder sends an empty value, so picking row 0 clears any gender filter instead
        // of searching for the label text.
        mGenderListId.add("");
        mGenderListId.add("Male");
        mGenderListId.add("Female");
        mGenderListId.add("Other");

        genderAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_dropdown_item,mGenderList);
        spinnerGender.setAdapter(genderAdapter);
        spinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                sex = mGenderListId.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final ImageView img_dropdown = (ImageView) fragmentView.findViewById(R.id.img_dropdown);
        img_dropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the arrow icon open the same dropdown as tapping the spinner itself.
                spinnerGender.performClick();
            }
        });



        EditText etName = (EditText) fragmentView.findViewById(R.id.etName);
        EditText etRelation = (EditText) fragmentView.findViewById(R.id.etRelation);
        EditText etAge = (EditText) fragmentView.findViewById(R.id.etAge);
        EditText etEpicNo = (EditText) fragmentView.findViewById(R.id.etEpicNo);
        Button btnSearch = (Button) fragmentView.findViewById(R.id.btn_search);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String name = etName.getText().toString();
                String relation = etRelation.getText().toString();
                String age = etAge.getText().toString();
                String vidno = etEpicNo.getText().toString();

                // Blank means empty after trimming, so a name of three spaces with everything else
                // empty still shows the toast; otherwise the untrimmed values are sent.
                if (name.trim().length() == 0 && relation.trim().length() == 0 && age.trim().length() == 0  && sex.trim().length() == 0  && vidno.trim().length() == 0) {
                    Toast.makeText(getActivity(),"Please input some search keyword!",Toast.LENGTH_LONG).show();
                }else{
                    //pass vidno, name, relation,  age, sex
                    if(Util.isConnected(getActivity())){
                        // Reached only when Util.isConnected reports a connection; offline, the
                        // click does nothing.
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        Bundle args = new Bundle();
                        // These keys must match the ones SearchResults reads, including the
                        // capitalised Age.
                        args.putSerializable("name", name);
                        args.putSerializable("relation", relation);
                        args.putSerializable("Age", age);
                        args.putSerializable("sex", sex);
                        args.putSerializable("vidno", vidno);
                        Fragment toFragment = new SearchResults();
                        toFragment.setArguments(args);
                        // replace removes this form from the container, and without addToBackStack
                        // the transaction cannot be undone with Back.
                        ft.replace(R.id.container, toFragment).commit();
                    }
                }
            }
        });
        return fragmentView;
    }
}
