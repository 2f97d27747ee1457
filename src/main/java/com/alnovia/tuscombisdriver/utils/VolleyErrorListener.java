package com.alnovia.tuscombisdriver.utils;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener for requests whose failure needs no more than a log line.
 */
public class VolleyErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("VolleyErrorListener", "Request failed", error);
    }
}
