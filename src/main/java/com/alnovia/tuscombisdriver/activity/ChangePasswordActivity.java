/*
 * Lets the logged-in driver change his password. The button checks both fields, and changePassword
 * posts the driver's uid with the old and new password through a CustomRequest. The reply text
 * decides between a success toast that closes the screen and a failure toast that leaves it open
 * for another try.
 */
package com.alnovia.tuscombisdriver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.alnovia.tuscombisdriver.AppController;
import com.alnovia.tuscombisdriver.R;
import com.alnovia.tuscombisdriver.network.CustomRequest;
import com.alnovia.tuscombisdriver.network.ServerConstants;
import com.alnovia.tuscombisdriver.utils.Utils;
import com.alnovia.tuscombisdriver.utils.VolleyErrorListener;

import java.util.HashMap;

/**
 * Changes the logged-in driver's password; it finishes once the server answers "success".
 */
public class ChangePasswordActivity extends AppCompatActivity {

    /**
     * Bound in onCreate, and null until then.
     */
    public EditText oldPasswordText;
    public EditText newPasswordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setTitle(R.string.change_password);
        oldPasswordText = findViewById(R.id.etOldPassword);
        newPasswordText = findViewById(R.id.etNewPassword);

        findViewById(R.id.btnChangePassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single & makes both isFilled calls run even when the first is false, so both
                // fields are checked on each tap. Only when both pass is the request sent.
                if (Utils.isFilled(oldPasswordText) & Utils.isFilled(newPasswordText)) {
                    changePassword(oldPasswordText.getText().toString(), newPasswordText.getText().toString());
                }
            }
        });
    }

    /**
     * The request is sent asynchronously, and the progress dialog that CustomRequest shows is
     * dismissed before the listener runs.
     */
    public final void changePassword(String oldPassword, String newPassword) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", AppController.getInstance().getLoggedInDriver().getUid());
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        CustomRequest request = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().CHANGE_PASSWORD, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // This is a substring test. Any reply body containing "success" anywhere
                        // counts as changed, and every other body, including an empty one, counts
                        // as a failure.
                        if (response.contains("success")) {
                            Toast.makeText(ChangePasswordActivity.this, getString(R.string.password_changed), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(ChangePasswordActivity.this, getString(R.string.password_not_changed), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new VolleyErrorListener(), this, getString(R.string.submitting));
        // Nothing is sent until here, and the request shows its dialog only once it is queued.
        AppController.getInstance().addToRequestQueue(request);
    }
}
