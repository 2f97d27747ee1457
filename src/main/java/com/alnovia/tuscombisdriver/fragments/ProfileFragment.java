/*
 * Shows the logged-in driver's profile: it sets the screen title and fills the name and email
 * views, then wires three actions. Five taps on the name switch the stored server address between
 * test and production. Logout clears preferences and returns to the login screen, and a button
 * opens the change-password screen. When no driver is logged in, the inflated layout is returned
 * with nothing filled in and no listeners attached.
 */
package com.alnovia.tuscombisdriver.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.alnovia.tuscombisdriver.AppController;
import com.alnovia.tuscombisdriver.R;
import com.alnovia.tuscombisdriver.activity.ChangePasswordActivity;
import com.alnovia.tuscombisdriver.activity.LoginActivity;
import com.alnovia.tuscombisdriver.utils.Preference;

public class ProfileFragment extends Fragment {
    /**
     * Counts taps on the driver name across clicks. It is reset to 0 only when a server switch
     * happens, and it is kept on the fragment instance.
     */
    public int tapCount;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // With a null root, the layout's own root layout parameters are not applied against any
        // parent.
        View v = inflater.inflate(R.layout.fragment_profile, null);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Every driver-dependent step is inside this check, so a missing session never reaches
        // getFirstName or getEmail.
        if (AppController.getInstance().getLoggedInDriver() != null) {

            // Builds the title from the a_space_b format, with the profile label and the driver's
            // first name as its two parts.
            getActivity().setTitle(getString(R.string.a_space_b, getString(R.string.profile), AppController.getInstance().getLoggedInDriver().getFirstName()));


            View logout = v.findViewById(R.id.logout);
            View changePassword = v.findViewById(R.id.changePassword);
            TextView tvDriverName = v.findViewById(R.id.tvDriverName);
            TextView tvdriverEmail = v.findViewById(R.id.tvdriverEmail);

            tvdriverEmail.setText(AppController.getInstance().getLoggedInDriver().getEmail());
            tvDriverName.setText(getString(R.string.a_space_b, AppController.getInstance().getLoggedInDriver().getFirstName(), AppController.getInstance().getLoggedInDriver().getLastName()));

            // Five taps on the driver name toggle between the test and production servers
            tvDriverName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tapCount += 1;
                    // The current mode is read from the "isTest" flag in the global preference
                    // store, defaulting to false (production). At the fifth tap the first branch
                    // moves to test and the second moves back. Taps one to four change nothing.
                    if (tapCount >= 5 && !Preference.getGlobalInstance().getValue(getActivity(), "isTest", false)) {
                        Toast.makeText(getActivity(), "Test Environment", Toast.LENGTH_SHORT).show();
                        // The "server" and "isTest" values are written together so the stored
                        // address and the flag stay in step.
                        Preference.getGlobalInstance().put(getActivity(), "server", "https://driverapp.example/test_restapi/Api/");
                        Preference.getGlobalInstance().put(getActivity(), "isTest", true);
                        tapCount = 0;
                    } else if (tapCount >= 5 && Preference.getGlobalInstance().getValue(getActivity(), "isTest", false)) {
                        Toast.makeText(getActivity(), "Production Environment", Toast.LENGTH_SHORT).show();
                        Preference.getGlobalInstance().put(getActivity(), "server", "https://driverapp.example/restapi/Api/");
                        Preference.getGlobalInstance().put(getActivity(), "isTest", false);
                        tapCount = 0;
                    }
                }
            });


            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the store returned by getInstance(), not the getGlobalInstance()
                    // store that holds the server choice.
                    Preference.getInstance().clear(getActivity());
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    // Finishing the host activity keeps it out of the back stack after the login
                    // screen opens.
                    getActivity().finish();
                }
            });
            changePassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                }
            });

            return v;

        } else {
            return v;
        }


    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
