/*
 * Logs a user in. After checking that phone and password are not blank, it posts them through the
 * main Retrofit client. On a true status the returned user is saved with Util.saveLoginUser,
 * MainActivity opens and this screen finishes. A false status toasts the server's message. Non-2xx
 * replies and failures only dismiss the dialog and log.
 */
package in.cyvirix.myvoter.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import in.cyvirix.myvoter.R;
import in.cyvirix.myvoter.Utils.Util;
import in.cyvirix.myvoter.model.Result;
import in.cyvirix.myvoter.rest.ApiClient;
import in.cyvirix.myvoter.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs the candidate's team member in with phone and password and keeps the user for the other
 * screens.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        final EditText etPhone = (EditText) findViewById(R.id.etPhone);
        final EditText etPassword = (EditText) findViewById(R.id.etPassword);
        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString();
                String password = etPassword.getText().toString();
                // Trimming is used only for this check. The untrimmed text is sent, so " 123 "
                // goes out with its spaces, while all-space input is rejected.
                if (phone.trim().length() > 0 && password.trim().length() > 0) {
                    userLogin(phone, password);
                } else {
                    Toast.makeText(LoginActivity.this, "Please enter phone and password!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void userLogin(String phone, String password) {
        // Being non-cancelable, the dialog blocks further taps until a callback dismisses it.
        final ProgressDialog loading = ProgressDialog.show(LoginActivity.this, "", "Please wait...", false, false);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<Result> call = apiService.userLogin(phone, password);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                loading.dismiss();
                Log.d("res", "" + response.code());
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // The user must be saved before MainActivity starts, because
                        // MainActivity.onCreate reads it and sends the user back to login when it
                        // is null. apply makes it readable at once.
                        Util.saveLoginUser(LoginActivity.this, response.body().getUser());
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // Finishing removes the login screen, so Back from MainActivity does not
                        // return here.
                        finish();
                    } else {
                        // A 2xx reply with a false status is the only case that tells the user why
                        // login failed.
                        Toast.makeText(LoginActivity.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                loading.dismiss();
                Log.e("CallApi", t.toString());
            }
        });
    }
}
