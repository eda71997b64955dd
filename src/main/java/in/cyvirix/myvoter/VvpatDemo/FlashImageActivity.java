/*
 * Shows a full-screen image chosen by the server and links key entry with the voting machine
 * screen. The image name saved under keyflashimageobj is appended to the VVPAT image base URL and
 * loaded with Glide. The static isFlash flag picks one of two modes at creation. When it is true,
 * the buttons are hidden and a background task waits three seconds and then routes onward by
 * itself. When it is false, the screen waits for a tap on the vote button or the image, or for
 * logout. KeyValidationActivity sets the flag to true, and EvmDemoActivity sets it to false before
 * returning here.
 */
package in.cyvirix.myvoter.VvpatDemo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.cyvirix.myvoter.BuildConfig;
import in.cyvirix.myvoter.R;
import in.cyvirix.myvoter.Utils.Util;

public class FlashImageActivity extends AppCompatActivity {
    private static final int SLEEP_TIME = 30;
    /**
     * Because the flag is static, its value outlives any one activity. It is read only in
     * onCreate, so it has to be set before the intent is started.
     */
    public static Boolean isFlash=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);  // Turn of the Title Bar
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  // Set Flag to full screen
        setContentView(R.layout.activity_flash_image);
        ImageView imageFlash = (ImageView) findViewById(R.id.imageFlash);
        String imageUrl = Util.getStringPreferences(this, "keyflashimageobj", "");
        Log.d("KEY_FLASH_IMAGE", "" + imageUrl);
        Glide.with(this).load(BuildConfig.Base_Image_URL_Vvpat + imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageFlash);

        Button btnVote=(Button)findViewById(R.id.btnVote);
        btnVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // REORDER_TO_FRONT reuses an existing EvmDemoActivity in the task instead of
                // stacking another one.
                Intent intent = new Intent(FlashImageActivity.this, EvmDemoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });

        imageFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FlashImageActivity.this, EvmDemoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });

        TextView tvLogout = (TextView) findViewById(R.id.tvLogout);
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored preferences are cleared through logoutPref before this screen finishes
                // and the key screen opens.
                Util.logoutPref(FlashImageActivity.this);
                finish();
                Intent intent = new Intent(FlashImageActivity.this, KeyValidationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });

        // This is the timed mode reached straight after a successful key check. With no buttons
        // showing, the user cannot leave early.
        if(isFlash)
        {
            btnVote.setVisibility(View.GONE);
            tvLogout.setVisibility(View.GONE);
            // An AsyncTask instance can execute only once, so each creation builds a new one.
            MainLauncher launcher = new MainLauncher();
            launcher.execute();
        }
    }


    private class MainLauncher extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... arg0) {

            //simulate doing some work here.
            doSomeTasks();

            return true;
        }

        /**
         * Waits so that the flash image stays visible.
         */
        private void doSomeTasks() {
            try {
                //sleep 3 seconds
                Thread.sleep(3 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        //once the wait is over, opens the key screen if no constituency is saved,
        //otherwise the voting machine screen, and finishes this activity
        @Override
        protected final void onPostExecute(final Boolean success) {
            // An empty constituency id means no successful key check has been saved, so the user
            // is sent back to enter a key. Any other value goes straight to the machine.
            if (Util.getStringPreferences(FlashImageActivity.this, "keyconstituencyidobj", "").equalsIgnoreCase("")) {
                Intent intent = new Intent(FlashImageActivity.this, KeyValidationActivity.class);
                FlashImageActivity.this.startActivity(intent);
                FlashImageActivity.this.finish();
            } else {
                Intent intent = new Intent(FlashImageActivity.this, EvmDemoActivity.class);
                FlashImageActivity.this.startActivity(intent);
                FlashImageActivity.this.finish();

            }
        }
    }

    /**
     * Clears the background of the root layout.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();    // Always call the superclass

        // Release the Views
        View localView = findViewById(R.id.splash_root_view);
        if (localView != null) {
            localView.setBackgroundDrawable(null);
        }

    }



}
