/*
 * Uses ArrayAdapter's own TextView rows but replaces their toString text with each booth's
 * getBooth() value, both in the closed spinner and in its dropdown list.
 */
package in.cyvirix.myvoter.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.cyvirix.myvoter.model.Booth;

import java.util.ArrayList;

/**
 * Shows each booth's name in the booth spinner, closed and dropped down.
 */
public class BoothSpinnerAdapter extends ArrayAdapter<Booth> {

    public BoothSpinnerAdapter(Context context, int resource, ArrayList<Booth> mListBooth) {
        super(context, resource, mListBooth);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter returns a TextView only when the resource layout is a bare TextView, so the
        // cast relies on the layout passed in.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setText(getItem(position).getBooth());
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
        // The dropdown rows need the same override, or they would show Booth.toString().
        textView.setText(getItem(position).getBooth());
        return textView;
    }
}
