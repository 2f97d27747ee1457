/*
 * Turns the entered credentials into a stored driver session. The login button posts the email and
 * password. A reply holding "fail", or one that does not parse as a driver array, shows a failure
 * toast. A parsed driver is saved as its string form before HomeActivity starts and this screen
 * finishes. The forgot-password button passes only the trimmed email to NetworkHelper and shows
 * whatever text comes back.
 */
package com.alnovia.tuscombisdriver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.alnovia.tuscombisdriver.AppController;
import com.alnovia.tuscombisdriver.KeyConstants;
import com.alnovia.tuscombisdriver.R;
import com.alnovia.tuscombisdriver.models.Driver;
import com.alnovia.tuscombisdriver.network.CustomRequest;
import com.alnovia.tuscombisdriver.network.ServerConstants;
import com.alnovia.tuscombisdriver.utils.DeliveryBoy;
import com.alnovia.tuscombisdriver.utils.NetworkHelper;
import com.alnovia.tuscombisdriver.utils.Preference;
import com.alnovia.tuscombisdriver.utils.Utils;
import com.alnovia.tuscombisdriver.utils.VolleyErrorListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Logs the driver in and stores him in the driver's preference store, where
 * AppController.getLoggedInDriver reads him. Also sends the forgot-password request.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Bound in onCreate and read by both buttons.
     */
    public EditText emailText;
    public EditText passwordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.login);
        emailText = findViewById(R.id.etEmail);
        passwordText = findViewById(R.id.etPassword);

        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The & runs isFilled on both fields even if the first fails. The email is
                // trimmed, but the password is sent as typed, so any surrounding spaces in it are
                // sent too.
                if (Utils.isFilled(emailText) & Utils.isFilled(passwordText)) {
                    login(emailText.getText().toString().trim(), passwordText.getText().toString());
                }
            }
        });
        findViewById(R.id.btnForgotPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This needs only the email, and the reply string is shown unchanged in a long
                // toast.
                if (Utils.isFilled(emailText)) {
                    NetworkHelper.getInstance(LoginActivity.this).forgetPassword(new DeliveryBoy<String>() {
                        @Override
                        public void deliver(String response) {
                            Toast.makeText(LoginActivity.this, response, Toast.LENGTH_LONG).show();
                        }
                    }, emailText.getText().toString().trim());
                }
            }
        });
    }

    public final void login(String email, String password) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        CustomRequest request = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().LOGIN, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // This check comes before parsing, so any body containing "fail" anywhere
                        // is treated as a failed login, even if it is valid JSON.
                        if (response.contains("fail")) {
                            Toast.makeText(LoginActivity.this, getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            // Expects a JSON array whose first item is the driver. An empty array
                            // throws at getString(0) and lands in the catch.
                            Driver driver = Driver.parseJSON(new JSONArray(response).getString(0));
                            // The driver is saved before HomeActivity starts, because
                            // HomeActivity's onCreate sends the user back here when
                            // getLoggedInDriver finds no driver.
                            Preference.getInstance().put(LoginActivity.this, KeyConstants.DRIVER, driver.toString());
                            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                            // Finishing removes the login screen, so pressing Back from the home
                            // screen does not return here.
                            finish();
                        } catch (JSONException e) {
                            // Reached when the reply is not a JSON array, the array is empty, or
                            // the driver cannot be parsed.
                            Toast.makeText(LoginActivity.this, getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new VolleyErrorListener(), this, getString(R.string.logging_in));
        AppController.getInstance().addToRequestQueue(request);
    }
}
