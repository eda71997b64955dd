/*
 * Simulates casting a vote on an electronic voting machine and printing a paper slip, then returns
 * to the flash screen. On creation it loads the candidates for the saved constituency and licence
 * key over Retrofit and shows them as a ballot list. A tap on a row accepts one vote: it beeps,
 * vibrates, and fills the party picture, name and serial number views. A chain of delayed handlers
 * and animations then swaps the machine panel for the slip panel, slides the slip up, holds it,
 * slides it away, calls one of two ad loaders and finishes. Two flags gate this flow: one lets
 * only the first tap through, and the other blocks Back once any tap has happened.
 */
package in.cyvirix.myvoter.VvpatDemo;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.InterstitialAd;

import in.cyvirix.myvoter.BuildConfig;
import in.cyvirix.myvoter.R;
import in.cyvirix.myvoter.Utils.Util;
import in.cyvirix.myvoter.VvpatDemo.custom.appAnimation.AnimationListener;
import in.cyvirix.myvoter.VvpatDemo.custom.appAnimation.SlideInUnderneathAnimation;
import in.cyvirix.myvoter.VvpatDemo.vadapters.BalletAdapter;
import in.cyvirix.myvoter.VvpatDemo.vmodels.BalletMachineData;
import in.cyvirix.myvoter.VvpatDemo.vmodels.Candidate;
import in.cyvirix.myvoter.VvpatDemo.vmodels.ResGetCandidates;
import in.cyvirix.myvoter.VvpatDemo.vrest.ApiClient;
import in.cyvirix.myvoter.VvpatDemo.vrest.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EvmDemoActivity extends AppCompatActivity {
    private ImageView imgPartyPic, imgMachine;
    private TextView txtPartyName, tvSrNumber;
    private RelativeLayout relativeLayoutVvpat, relativeLayoutEvm;
    private LinearLayout layoutReciept;

    private RecyclerView rvItemBallet;
    private BalletAdapter demoBalletAdapter;
    private List<BalletMachineData> dataList;
    private Vibrator vibrator;
    /**
     * Candidates shown on the ballot. The list starts empty in initAdapter and is replaced by the
     * server's list only when the response status is true.
     */
    ArrayList<Candidate> mList;

    /**
     * isClickedOnce stays true until the first accepted tap and is then false for the rest of the
     * activity, so each visit records one vote. isProcessComplete turns false on any tap and is
     * never set back, so Back does nothing after that.
     */
    private boolean isClickedOnce = true, isProcessComplete = true;

    InterstitialAd mInterstitialAd;

    /**
     * Releases each sound's player once it has played.
     */
    private final MediaPlayer.OnCompletionListener releaseWhenDone = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.release();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which follows in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_evm_demo);
        init();
    }

    private void init() {

        imgPartyPic = (ImageView) findViewById(R.id.imgPartyPic);
        txtPartyName = (TextView) findViewById(R.id.txtPartyName);
        tvSrNumber = (TextView) findViewById(R.id.tvSrNumber);
        relativeLayoutVvpat = (RelativeLayout) findViewById(R.id.relativeLayoutVvpat);
        imgMachine = (ImageView) findViewById(R.id.imgMachine);

        layoutReciept = (LinearLayout) findViewById(R.id.layoutReciept);
        relativeLayoutEvm = (RelativeLayout) findViewById(R.id.relativeLayoutEvm);


        rvItemBallet = (RecyclerView) findViewById(R.id.rvItemBallet);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        initAdapter();
    }

    private void initAdapter() {

        dataList = new ArrayList<BalletMachineData>();
        mList = new ArrayList<>();

        // The constituency id is the value verifyKey in KeyValidationActivity saves under
        // keyconstituencyidobj, read here with an empty default.
        getCandidates(this, Util.getStringPreferences(this, "keyconstituencyidobj", ""));

    }

    private void getCandidates(Context ctx, String constituencyId) {
        // The dialog is not cancelable, so the user waits until a callback dismisses it, on either
        // success or failure.
        final ProgressDialog loading = ProgressDialog.show(ctx, "", "Please wait...", false, false);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // The licence key is the activation key verifyKey stored under keycandidatekeyobj, and it
        // is sent along with the constituency id.
        String liscenceKey = Util.getStringPreferences(this, "keycandidatekeyobj", "");
        Log.d("constituencyId", constituencyId);

        Call<ResGetCandidates> call = apiService.getCandidates(constituencyId, liscenceKey);
        // Retrofit runs the call off the main thread and delivers these callbacks on the main
        // thread, so they can update views directly.
        call.enqueue(new Callback<ResGetCandidates>() {
            @Override
            public void onResponse(Call<ResGetCandidates> call, Response<ResGetCandidates> response) {
                loading.dismiss();
                int statusCode = response.code();
                Log.d("statusCode", "" + statusCode);

                // Only a 200 response builds the ballot. Any other code dismisses the dialog and
                // leaves the screen without a list or a message.
                if (statusCode == 200) {
                    String res = response.message();
                    Log.d(getClass().getName(), statusCode + " , " + res + " , " + response.body().getStatus());
                    // When the status is false, the empty list from initAdapter is kept, so the
                    // ballot shows no rows.
                    if (response.body().getStatus()) {
                        mList = response.body().getCandidates();
                    }
                    Log.d("mList", "" + mList.size());
                    rvItemBallet.setLayoutManager(new LinearLayoutManager(EvmDemoActivity.this));
                    demoBalletAdapter = new BalletAdapter(EvmDemoActivity.this, mList);
                    rvItemBallet.setAdapter(demoBalletAdapter);
                    demoBalletAdapter.setVoteButtonActionListener(new BalletAdapter.voteItemActionListener() {
                        @Override
                        public void onItemTap(LinearLayout layoutClick, String candidateName, String imageUrl, int buttonNo) {
                            // This is cleared on every tap, even an ignored one, so Back stays
                            // blocked from the first touch on the ballot.
                            isProcessComplete = false;
                            // Timeline of one vote: at 0 s, a beep and a 1 s vibration; at 1.7 s,
                            // the panels swap. When the slide-out ends, the slip appears 0.7 s
                            // later, slides up for 1 s, holds for 3 s, slides away for 1 s, and
                            // then the activity finishes.
                            if (isClickedOnce) {
                                layoutClick.setBackground(getResources().getDrawable(R.drawable.selector_item_ballet));
                                Log.d("Image", BuildConfig.Base_Image_URL_Vvpat + imageUrl);
                                // The server's relative image name is appended to the VVPAT image
                                // base URL, and Glide caches both the original and the resized
                                // image on disk.
                                Glide.with(EvmDemoActivity.this).load(BuildConfig.Base_Image_URL_Vvpat + imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgPartyPic);
                                txtPartyName.setText(candidateName);
                                tvSrNumber.setText("" + buttonNo);
                                try {
                                    // The player created for each sound frees itself through
                                    // releaseWhenDone when it completes, so repeated sounds do not
                                    // keep players around.
                                    MediaPlayer beep = MediaPlayer.create(getApplicationContext(), R.raw.beep);
                                    beep.setOnCompletionListener(releaseWhenDone);
                                    beep.start();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }

                                vibrator.vibrate(1000);
                                // Cleared only after the beep and vibration have started, so later
                                // taps skip this whole block.
                                isClickedOnce = false;
                                // The 1700 ms delay lets the beep and most of the vibration happen
                                // before the panels start moving.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        animation();
                                    }
                                }, 1700);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ResGetCandidates> call, Throwable t) {
                // Log error here since request failed
                loading.dismiss();
                Log.e(getClass().getName(), t.toString());
                // The dialog is already dismissed, so after a failure the screen stays empty with
                // only this toast.
                Toast.makeText(EvmDemoActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Both panel transitions run together: the machine panel slides out to the left while the slip
     * panel is made visible and slides in from the right. Only the end of the slide-out moves the
     * flow on.
     */
    private void animation() {
        Animation sideOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        Animation sidein = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        sideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE rather than INVISIBLE, so the machine panel no longer takes space once it
                // has slid away.
                relativeLayoutEvm.setVisibility(View.GONE);
                animationvvpat();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Attached with setAnimation, not startAnimation, while the slip panel below gets an
        // immediate startAnimation.
        relativeLayoutEvm.setAnimation(sideOut);

        relativeLayoutVvpat.setVisibility(View.VISIBLE);
        relativeLayoutVvpat.startAnimation(sidein);
    }

    private void animationvvpat() {
        // After a 700 ms pause the slip panel is revealed, the receipt sound plays, and the upward
        // slide starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutReciept.setVisibility(View.VISIBLE);
                try {
                    MediaPlayer receipt = MediaPlayer.create(getApplicationContext(), R.raw.rcpt_sound);
                    receipt.setOnCompletionListener(releaseWhenDone);
                    receipt.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                slideAnime(true);

            }
        }, 700);


    }

    /**
     * true slides the slip up into view over 1000 ms, and 3000 ms after that ends it plays the
     * receipt sound again and calls this method with false. false moves the slip down by its
     * layout height over 1000 ms and then leaves the screen.
     */
    private void slideAnime(boolean isSlide) {
        if (isSlide) {

            new SlideInUnderneathAnimation(layoutReciept).setDirection(SlideInUnderneathAnimation.DIRECTION_UP).setDuration(1000).setListener(new AnimationListener() {
                @Override
                public void onAnimationEnd(in.cyvirix.myvoter.VvpatDemo.custom.appAnimation.Animation animation) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                MediaPlayer receipt = MediaPlayer.create(getApplicationContext(), R.raw.rcpt_sound);
                                receipt.setOnCompletionListener(releaseWhenDone);
                                receipt.start();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                            slideAnime(false);
                            // The saved flag flips on every completed vote, so the two loaders
                            // alternate. For example, true calls loadInAdMain and saves false; the
                            // next vote calls loadInAd and saves true.
                            if (Util.getAdUser(EvmDemoActivity.this)) {
                                Util.loadInAdMain(EvmDemoActivity.this);
                                Util.saveAdUser(EvmDemoActivity.this, false);
                            } else {
                                Util.loadInAd(EvmDemoActivity.this);
                                Util.saveAdUser(EvmDemoActivity.this, true);
                            }
                        }
                    }, 3000);
                }
            }).animate();
        } else {
            // The distance is the height from the slip's layout params, not its measured height.
            int lh = layoutReciept.getLayoutParams().height;
            System.out.println("lh=" + lh);
            layoutReciept.animate().translationY(lh).alpha(1.0f).setDuration(1000)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Finishing and starting the next screen are posted to the UI thread
                            // when the downward slide ends.
                            EvmDemoActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    finish();
                                    // Cleared before the flash screen starts, so it opens in its
                                    // manual mode with its buttons showing instead of routing away
                                    // by itself.
                                    FlashImageActivity.isFlash = false;
                                    Intent intent = new Intent(EvmDemoActivity.this, FlashImageActivity.class);
                                    // REORDER_TO_FRONT brings an existing FlashImageActivity in
                                    // the task to the front rather than stacking a new one.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(intent);
                                }
                            });

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Back works only before any ballot tap. After a tap, the activity leaves only through the
        // end of the slip animation.
        if (isProcessComplete) {
            finish();
            FlashImageActivity.isFlash = false;
            Intent intent = new Intent(EvmDemoActivity.this, FlashImageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }
}
