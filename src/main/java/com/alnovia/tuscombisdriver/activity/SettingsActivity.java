package com.alnovia.tuscombisdriver.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.alnovia.tuscombisdriver.R;

/**
 * The switches the scanning and stops screens read from the default shared preferences:
 * continuous scanning, the front camera and routing only the stops with passengers.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
