/*
 * Fragment that inflates the stops layout and sets the screen title to the send-message-to-company
 * string. It fills in no data and wires no actions.
 */
package com.alnovia.tuscombisdriver.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.alnovia.tuscombisdriver.R;

public class TripHistoryFragment extends Fragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The content_stops layout is reused as-is. A null root means its own root layout
        // parameters are not applied.
        View v = inflater.inflate(R.layout.content_stops, null);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        getActivity().setTitle(getString(R.string.send_message_to_company));
        return v;
    }
}
