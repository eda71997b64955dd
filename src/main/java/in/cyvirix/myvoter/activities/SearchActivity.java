/*
 * Hosts the SearchInput fragment in the container, with an up arrow in the toolbar. Every menu
 * item, including that arrow, acts as a Back press.
 */
package in.cyvirix.myvoter.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import in.cyvirix.myvoter.R;
import in.cyvirix.myvoter.fragments.SearchInput;

/**
 * Hosts the search form in R.id.container; the form swaps in the results itself.
 */
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Skipped on recreation, where the fragment manager restores whatever fragment was
        // showing.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new SearchInput()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu item, not just home, goes back.
        onBackPressed();
        return true;
    }
}
