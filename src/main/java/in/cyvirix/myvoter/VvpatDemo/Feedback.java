/*
 * Sends a key request built from four form fields, the device's ANDROID_ID and the static
 * constituencyName, through the VVPAT Retrofit client. A non-cancelable progress dialog stays up
 * until the reply. On any 2xx reply the server's message is toasted. Only a true status brings
 * KeyValidationActivity to the front and closes this form. Failures only dismiss the dialog and
 * log.
 */
package in.cyvirix.myvoter.VvpatDemo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import in.cyvirix.myvoter.R;
import in.cyvirix.myvoter.VvpatDemo.vrest.ApiClient;
import in.cyvirix.myvoter.VvpatDemo.vrest.ApiInterface;
import in.cyvirix.myvoter.model.Result;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The key request form: sends name, mobile, email and details with the device id and the
 * constituency name set by the caller, then returns to the key screen once the request is taken.
 */
public class Feedback extends AppCompatActivity {

    /**
     * This is static, so a caller sets it before starting the activity. It keeps its value across
     * instances and is sent as "" if never set.
     */
    public static String constituencyName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        final EditText etName = (EditText) findViewById(R.id.etName);
        final EditText etMobile = (EditText) findViewById(R.id.etMobile);
        final EditText etEmail = (EditText) findViewById(R.id.etEmail);
        final EditText etDetails = (EditText) findViewById(R.id.etDetails);
        Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are sent exactly as typed, untrimmed, with no check for empty input.
                requestKey(etName.getText().toString(), etMobile.getText().toString(),
                        etEmail.getText().toString(), etDetails.getText().toString());
            }
        });
    }

    private void requestKey(String name, String mobile, String email, String details) {
        // The last false makes the dialog non-cancelable, so only the callbacks below can remove
        // it.
        final ProgressDialog loading = ProgressDialog.show(Feedback.this, "", "Please wait...", false, false);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // ANDROID_ID identifies the device in the request alongside the form data.
        String androidDeviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Call<Result> call = apiService.requestKey(androidDeviceId, name, mobile, email, details, constituencyName);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                loading.dismiss();
                Log.d("res", "" + response.code());
                // Non-2xx codes only reach the log line above. No toast is shown and the form
                // stays open.
                if (response.isSuccessful()) {
                    Toast.makeText(Feedback.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    if (response.body().getStatus()) {
                        Intent intent = new Intent(Feedback.this, KeyValidationActivity.class);
                        // REORDER_TO_FRONT brings an existing KeyValidationActivity in the task
                        // forward instead of stacking a new one. finish() then removes the form so
                        // Back does not return to it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                loading.dismiss();
                Log.e(getClass().getName(), t.toString());
            }
        });
    }
}
