/*
 * Collects an activation key, checks it with the server together with the device's Android id, and
 * on success stores the key, constituency id and flash image name for the other screens. On
 * Android 6.0 and later, read and write storage permissions must be granted before a key is sent,
 * and any missing ones are requested first. A successful check opens the voting machine screen
 * when the server returns an empty image name, and otherwise opens the flash screen in its timed
 * mode. A non-empty static candidateKey starts the same check automatically at creation. A
 * separate link opens the Feedback screen to request a key.
 */
package in.cyvirix.myvoter.VvpatDemo;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import in.cyvirix.myvoter.R;
import in.cyvirix.myvoter.Utils.Util;
import in.cyvirix.myvoter.VvpatDemo.vmodels.ResActivation;
import in.cyvirix.myvoter.VvpatDemo.vrest.ApiClient;
import in.cyvirix.myvoter.VvpatDemo.vrest.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KeyValidationActivity extends AppCompatActivity {

    /**
     * constituency_name starts empty and is handed to Feedback through a static field. When
     * candidateKey holds a non-empty value at creation, it is verified without user input.
     */
    public static String candidateKey, constituency_name = "";
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_validation);
        final EditText etKey = (EditText) findViewById(R.id.etKey);
        Button btn_ok = (Button) findViewById(R.id.btnSubmit);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = etKey.getText().toString();
                // The trim is used only for the emptiness check, so the key is sent untrimmed; for
                // example, " ab " goes out with its spaces.
                if (key.trim().length() > 0) {

                    // Runtime permissions exist only from API 23, so older devices verify
                    // immediately.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (arePermissionsEnabled()) {
                            verifyKey(key);
                        } else {
                            // This tap sends no key. After granting, the user has to press Submit
                            // again.
                            requestMultiplePermissions();
                        }
                    } else {
                        verifyKey(key);
                    }

                } else {
                    Toast.makeText(KeyValidationActivity.this, "Please enter key!", Toast.LENGTH_LONG).show();
                }

            }
        });

        TextView tvRequestKey = (TextView) findViewById(R.id.tvRequestKey);
        tvRequestKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen finishes first, then the constituency name is placed in Feedback's
                // static field before Feedback opens.
                finish();
                Feedback.constituencyName=constituency_name;
                Intent intent = new Intent(KeyValidationActivity.this, Feedback.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });


        // At creation the same permission gate applies: permissions are requested first, and the
        // automatic check runs only when all are already granted.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!arePermissionsEnabled()) {

                requestMultiplePermissions();
            } else {
                if (candidateKey != null && !candidateKey.equalsIgnoreCase(""))
                    verifyKey(candidateKey);
            }
        } else {
            if (candidateKey != null && !candidateKey.equalsIgnoreCase(""))
                verifyKey(candidateKey);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean arePermissionsEnabled() {
        // Returns false at the first permission that is not granted.
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestMultiplePermissions() {
        // Only the missing permissions are requested. For example, if write is granted and read is
        // not, the array holds just read.
        List<String> remainingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                remainingPermissions.add(permission);
            }
        }
        // Request code 101 is matched in onRequestPermissionsResult.
        requestPermissions(remainingPermissions.toArray(new String[remainingPermissions.size()]), 101);
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The loop stops at the first denial. If a rationale may still be shown, it toasts and
        // closes the screen; otherwise, for example after "don't ask again", the screen stays open
        // silently. A full grant triggers nothing further.
        if (requestCode == 101) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (shouldShowRequestPermissionRationale(permissions[i])) {
                        Toast.makeText(this, "The App must require the Read/Write storage permissions!", Toast.LENGTH_LONG).show();
                        finish();
                    }
                    return;
                }
            }
        }
    }

    private void verifyKey(final String activationKey) {
        // The dialog is not cancelable, so the user waits until a callback dismisses it.
        final ProgressDialog loading = ProgressDialog.show(KeyValidationActivity.this, "", "Please wait...", false, false);


        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The Settings.Secure ANDROID_ID is sent with the key, so the server sees which device is
        // activating it.
        String androidDeviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Call<ResActivation> call = apiService.verifyLisence(androidDeviceId, activationKey);
        call.enqueue(new Callback<ResActivation>() {
            @Override
            public void onResponse(Call<ResActivation> call, final Response<ResActivation> response) {
                loading.dismiss();
                int statusCode = response.code();
                String res = response.message();
                Log.d("res", "" + statusCode);
                // Any code other than 200 only dismisses the dialog, with no message shown.
                if (statusCode == 200) {
                    Log.d("res", statusCode + " , " + res + " , ");
                    if (response.body().getStatus()) {
                        // All three values are saved before navigating. EvmDemoActivity reads the
                        // key and constituency id, and FlashImageActivity reads the image name and
                        // constituency id.
                        Util.saveStringPreferences(KeyValidationActivity.this, "keycandidatekeyobj", activationKey);
                        Util.saveStringPreferences(KeyValidationActivity.this, "keyconstituencyidobj", response.body().getConstituency());
                        Util.saveStringPreferences(KeyValidationActivity.this, "keyflashimageobj", response.body().getImage());
                        // An empty image name skips the flash screen. A name like "x.png" instead
                        // shows the flash screen first, which then moves on to the machine after
                        // three seconds.
                        if (response.body().getImage().equalsIgnoreCase("")) {
                            Intent intent = new Intent(KeyValidationActivity.this, EvmDemoActivity.class);
                            KeyValidationActivity.this.startActivity(intent);
                            KeyValidationActivity.this.finish();
                        } else {
                            // Set before starting the activity, because FlashImageActivity reads
                            // it only in onCreate.
                            FlashImageActivity.isFlash = true;
                            Intent intent = new Intent(KeyValidationActivity.this, FlashImageActivity.class);
                            KeyValidationActivity.this.startActivity(intent);
                            KeyValidationActivity.this.finish();

                        }
                    } else {
                        // When the status is false, the server's own message is shown and the user
                        // stays on this screen to try again.
                        Toast.makeText(KeyValidationActivity.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResActivation> call, Throwable t) {
                // Log error here since request failed
                loading.dismiss();
                // A failed request only logs the error. The dialog closes, and the user can submit
                // again.
                Log.e(getClass().getName(), t.toString());
            }
        });


    }


}
