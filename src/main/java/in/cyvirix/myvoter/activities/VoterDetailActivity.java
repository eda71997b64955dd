/*
 * Shows one voter's details, taken from the launching Intent, and loads from the server the other
 * voters that share that voter's booth, house number and section into a list below. Both share
 * actions, the menu item for the single voter and the share-all text for the voter plus the loaded
 * list, download the logged-in user's slide image with Glide, build a text summary headed by the
 * user's constituency, name and party symbol, save the bitmap to MediaStore and open a chooser.
 * The list mList is one instance shared by the adapter, the network callback and share-all. The
 * "voter" extra must be present, since the display, the request, both shares and the edit action
 * all read it.
 */
package in.cyvirix.myvoter.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import in.cyvirix.myvoter.R;
import in.cyvirix.myvoter.Enums.SearchType;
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

public class VoterDetailActivity extends AppCompatActivity {
    /**
     * Set once in onCreate from the "voter" extra and read by the display, the getData arguments,
     * both share texts and the edit action.
     */
    Voter voter;
    TextView txt_msg;
    ArrayList<Booth> mListBooth;
    /**
     * The same list instance is handed to the adapter and read by share-all, and getData refills
     * it in place, so all three always see the same contents.
     */
    ArrayList<Voter> mList;
    ArrayList<Voter> filterdList;
    private AdapterCandidates obj_adapter;
    ProgressBar progressBar;
    private RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voter_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The launching code must put a Serializable Voter under "voter". Without it this field is
        // null and the setText calls below fail.
        voter = (Voter) getIntent().getSerializableExtra("voter");
        TextView tvSrNo = (TextView) findViewById(R.id.tvSrNo);
        TextView tvVid = (TextView) findViewById(R.id.tvVid);
        TextView tvName = (TextView) findViewById(R.id.tvName);
        TextView tvRelation = (TextView) findViewById(R.id.tvRelation);
        TextView tvRelName = (TextView) findViewById(R.id.tvRelName);
        TextView tvMobNo = (TextView) findViewById(R.id.tvMobNo);
        TextView tvAddress = (TextView) findViewById(R.id.tvAddress);
        TextView tvGender = (TextView) findViewById(R.id.tvGender);
        TextView tvPollingSt = (TextView) findViewById(R.id.tvPollingSt);
        // Concatenating with an empty string turns the serial number into text, whatever type
        // getVotersl returns.
        tvSrNo.setText("" + voter.getVotersl());
        tvVid.setText(voter.getVIDNo());
        tvRelation.setText(voter.getRelation());
        // Each name shows as "English name (local name)", and the relation name below follows the
        // same pattern.
        tvName.setText(voter.getVoternameen() + " (" + voter.getVotername() + ")");
        tvRelName.setText(voter.getRelationnameen() + " (" + voter.getRelationname() + ")");
        tvMobNo.setText(voter.getMOBILE_NO());
        tvAddress.setText(voter.getHouseno() + ", (" + voter.getSection_name() + ")");
        tvGender.setText(voter.getAge() + " - " + voter.getSex());
        tvPollingSt.setText(voter.getBooth() + " - " + voter.getPolling_St_Addressen() + " (" + voter.getPolling_St_Address() + ")");
        txt_msg = (TextView) findViewById(R.id.txt_msg);
        mList = new ArrayList<>();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter starts on the empty mList and is filled only when getData's response
        // arrives.
        obj_adapter = new AdapterCandidates(mList, this, SearchType.none);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(obj_adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        TextView tvShareAll = (TextView) findViewById(R.id.tvShareAll);
        tvShareAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mList != null) {
                    // The last false makes the dialog non-cancelable, so it stays up until the
                    // Glide callback dismisses it on success or failure.
                    final ProgressDialog loading = ProgressDialog.show(VoterDetailActivity.this, "", "Please wait...", false, false);
                    User user = Util.getLoginUser(VoterDetailActivity.this);
                    // The image URL is a fixed upload folder followed by the slide file name
                    // stored on the logged-in user.
                    String imgUrl = "http://myvoter-panel.example/apps_panel/Myvoter/admin-panel/uploads/" + user.getSlide();
                    // Skipping both the memory cache and the disk cache makes every tap download
                    // the image again. The SimpleTarget asks Glide for a 250 by 250 bitmap.
                    Glide.with(VoterDetailActivity.this)
                            .load(imgUrl)
                            .asBitmap()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(new SimpleTarget<Bitmap>(250, 250) {
                                @Override
                                public void onLoadStarted(Drawable placeholder) {
                                    super.onLoadStarted(placeholder);

                                }

                                @Override
                                public void onResourceReady(final Bitmap resource, GlideAnimation glideAnimation) {
                                    loading.dismiss();
                                    // The text is built from mList at the moment the image
                                    // arrives. If getData has not answered yet, it holds only the
                                    // header, the displayed voter and the footer.
                                    String shareText = shareString(mList);
                                    shareAll(resource, shareText);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    // When the image fails, nothing is shared at all, not even the
                                    // text.
                                    Toast.makeText(VoterDetailActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                    loading.dismiss();
                                    super.onLoadFailed(e, errorDrawable);
                                }
                            });


                } else {
                    Toast.makeText(VoterDetailActivity.this, "No Voters Found", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The list is requested only when a connection is available. Otherwise mList stays empty
        // and share-all carries just the displayed voter.
        if (Util.isConnected(this)) {
            getData(voter.getBooth(), voter.getHouseno(), voter.getId(), voter.getSection_nameen());
        }
    }

    /**
     * Builds the share-all text: the user header, a dashed separator, the displayed voter's block,
     * one block per entry in mList in the same layout, then a store link footer. With two voters
     * in mList, the text holds three voter blocks. If the server also returns the displayed voter,
     * that voter appears twice.
     */
    private String shareString(ArrayList<Voter> mList) {
        User user = Util.getLoginUser(this);
        String shareDetail = user.getConstituency_name() + "\nCandidate : " + user.getName() + "\nSymbol : " + user.getParty_symbol(
        ) + "\n---------------------";
        shareDetail = shareDetail + "\n\nSr.No: " + voter.getVotersl() + " ,VID : " + voter.getVIDNo() + "\n" + voter.getVoternameen()
                + "(" + voter.getVotername() + ")\n" + voter.getRelation() + ":" + voter.getRelationnameen() + "(" + voter.getRelationname() + ")\nAge : " + voter.getAge() + " - " + voter.getSex() + "\nAddress : " + voter.getHouseno() + ",(" + voter.getSection_name() + ")\nPolling Station : " + voter.getBooth() + " - " + voter.getPolling_St_Addressen() + "(" + voter.getPolling_St_Address() + ")";
        // The loop variable shadows the field voter, so inside the loop each block describes the
        // list entry, not the displayed voter.
        for (Voter voter : mList) {
            shareDetail = shareDetail + "\n\nSr.No: " + voter.getVotersl() + " ,VID : " + voter.getVIDNo() + "\n" + voter.getVoternameen()
                    + "(" + voter.getVotername() + ")\n" + voter.getRelation() + ":" + voter.getRelationnameen() + "(" + voter.getRelationname() + ")\nAge : " + voter.getAge() + " - " + voter.getSex() + "\nAddress : " + voter.getHouseno() + ",(" + voter.getSection_name() + ")\nPolling Station : " + voter.getBooth() + " - " + voter.getPolling_St_Addressen() + "(" + voter.getPolling_St_Address() + ")";
        }
        // The store link is built from getPackageName, so it follows whatever package the app is
        // installed under.
        shareDetail = shareDetail + "\n\nShared By : https://play.google.com/store/apps/details?id=" + getPackageName();
        return shareDetail;
    }

    private void shareAll(Bitmap resource, String shareDetail) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareDetail);
        // Each share writes a new copy of the bitmap into the shared MediaStore image collection.
        // The share then points at the returned content URI, or carries the text alone when the
        // save fails and none is returned.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), resource, "", null);
        // Logs the MediaStore path, which is null when the save failed.
        Log.i("quoteswahttodo", "is onresoursereddy" + path);
        Uri screenshotUri = path == null ? null : Uri.parse(path);
        Log.i("quoteswahttodo", "is onresoursereddy" + screenshotUri);
        shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        // Without an image URI the type falls back to text/plain, so receivers are offered only
        // the text.
        shareIntent.setType(screenshotUri == null ? "text/plain" : "image/*");
        startActivity(Intent.createChooser(shareIntent, "Share image via..."));
    }

    /**
     * The menu_share menu supplies the share and edit items handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share item shares only the displayed voter. The share-all text view is what adds the
        // loaded list.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            User user = Util.getLoginUser(this);
            String imgUrl = "http://myvoter-panel.example/apps_panel/Myvoter/admin-panel/uploads/" + user.getSlide();
            Log.d("imgUrl", "" + imgUrl);
            // As in share-all, this non-cancelable dialog is dismissed only by the Glide callbacks
            // below.
            final ProgressDialog loading = ProgressDialog.show(this, "", "Please wait...", false, false);
            Glide.with(this)
                    .load(imgUrl)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<Bitmap>(250, 250) {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);

                        }

                        @Override
                        public void onResourceReady(final Bitmap resource, GlideAnimation glideAnimation) {
                            loading.dismiss();
                            User user = Util.getLoginUser(VoterDetailActivity.this);
                            // This is the same voter block as shareString, built inline. Here the
                            // dashed line is longer, the block follows it without a blank line,
                            // and "Shared By" has no colon.
                            String shareDetail = user.getConstituency_name() + "\nCandidate : " + user.getName() + "\nSymbol : " + user.getParty_symbol(
                            ) + "\n-------------------------\nSr.No: " + voter.getVotersl() + " ,VID : " + voter.getVIDNo() + "\n" + voter.getVoternameen()
                                    + "(" + voter.getVotername() + ")\n" + voter.getRelation() + ":" + voter.getRelationnameen() + "(" + voter.getRelationname() + ")\nAge : " + voter.getAge() + " - " + voter.getSex() + "\nAddress : " + voter.getHouseno() + ",(" + voter.getSection_name() + ")\nPolling Station : " + voter.getBooth() + " - " + voter.getPolling_St_Addressen() + "(" + voter.getPolling_St_Address() + ")" +
                                    "\n\nShared By https://play.google.com/store/apps/details?id=" + getPackageName();

                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareDetail);
                            // These steps mirror shareAll: save to MediaStore, attach the URI when
                            // there is one, and fall back to text/plain when there is not.
                            String path = MediaStore.Images.Media.insertImage(getContentResolver(), resource, "", null);
                            Log.i("quoteswahttodo", "is onresoursereddy" + path);
                            Uri screenshotUri = path == null ? null : Uri.parse(path);
                            Log.i("quoteswahttodo", "is onresoursereddy" + screenshotUri);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                            shareIntent.setType(screenshotUri == null ? "text/plain" : "image/*");
                            startActivity(Intent.createChooser(shareIntent, "Share image via..."));
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            Toast.makeText(VoterDetailActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                            loading.dismiss();
                            super.onLoadFailed(e, errorDrawable);
                        }
                    });
            // Returning true consumes the share item. The edit and home branches fall through to
            // the superclass call.
            return true;
        } else if (id == R.id.action_edit) {
            // The same Voter object goes to the edit screen. This screen's views are filled only
            // in onCreate, so edits show here only when the activity is created again.
            Intent i = new Intent(this, EditVoterDetailActivity.class);
            i.putExtra("voter", voter);
            startActivity(i);
        } else if (id == android.R.id.home) {
            // The toolbar's up arrow, enabled in onCreate, behaves like the back button.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts an asynchronous request for voters matching the displayed voter's booth, house
     * number, id and English section name, and shows the progress bar until a callback hides it.
     */
    private void getData(String boothId, String houseNo, String id, String section_nameen) {
        progressBar.setVisibility(View.VISIBLE);

        final User user = Util.getLoginUser(this);
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // The constituency comes from the logged-in user, not from the voter.
        Call<ResGetVoters> call = apiService.getVotersByAddress(user.getConstituency_id(), boothId, houseNo, id, section_nameen);
        // Retrofit runs enqueue off the main thread and delivers the callbacks on the main thread
        // on Android, so they can touch views directly.
        call.enqueue(new Callback<ResGetVoters>() {
            @Override
            public void onResponse(Call<ResGetVoters> call, Response<ResGetVoters> response) {
                progressBar.setVisibility(View.GONE);

                int statusCode = response.code();
                Log.d("res", "" + statusCode);
                if (response.isSuccessful()) {
                    // A null voters array shows the no-record message and leaves mList as it was.
                    ArrayList<Voter> mListVoters = response.body().getVoters();
                    if (mListVoters == null) {
                        Log.d("mListVoters", "mListVoters is null");
                        txt_msg.setText("No Record Found");
                    } else {
                        // Clearing and refilling keeps the same list instance, so the adapter and
                        // share-all see the new entries. updateData receives that same list.
                        mList.clear();
                        mList.addAll(mListVoters);
                        obj_adapter.updateData(mList);
                        // An empty but present array also shows the message, while a non-empty one
                        // clears any earlier message.
                        if (mList.size() == 0) {
                            txt_msg.setText("No Record Found");
                        } else txt_msg.setText("");
                    }
                } else {

                    // A non-2xx response is only logged: the progress bar is already hidden and
                    // the list and message stay unchanged.
                    Log.d("mListVoters", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<ResGetVoters> call, Throwable t) {
                // Log error here since request failed
                Log.e("CallApi", t.toString());
                // On a network failure the progress bar is hidden, but no message reaches the user
                // and the list stays as it was.
                progressBar.setVisibility(View.GONE);

            }
        });
    }
}
