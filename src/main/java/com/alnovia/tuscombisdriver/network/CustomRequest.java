package com.alnovia.tuscombisdriver.network;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.alnovia.tuscombisdriver.widgets.SweetAlertDialog;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A request whose params are sent as a form body and whose reply is read as a UTF-8 string. With
 * an activity and a message it shows a progress dialog from the moment it is added to a queue
 * until its reply or error is delivered; a request that is built but never queued shows nothing.
 */
public class CustomRequest extends Request<String> {
    private final HashMap<String, Object> params;
    private final Response.Listener<String> listener;
    private final Activity activity;
    private final String message;
    private SweetAlertDialog progressDialog;

    public CustomRequest(int method, String url, HashMap<String, Object> params,
                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(method, url, params, listener, errorListener, null, null);
    }

    public CustomRequest(int method, String url, HashMap<String, Object> params,
                         Response.Listener<String> listener, Response.ErrorListener errorListener,
                         Activity activity, String message) {
        super(method, url, errorListener);
        this.params = params;
        this.listener = listener;
        this.activity = activity;
        this.message = message;
    }

    /**
     * RequestQueue.add calls this, so the dialog appears only for requests really sent. The show is
     * posted to the main thread, where the reply is delivered too.
     */
    @Override
    public Request<?> setRequestQueue(RequestQueue requestQueue) {
        if (activity != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    progressDialog = new SweetAlertDialog(activity, 5);
                    progressDialog.setTitleText(message);
                    progressDialog.show();
                }
            });
        }
        return super.setRequestQueue(requestQueue);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            form.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return form;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        dismissProgress();
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        dismissProgress();
        super.deliverError(error);
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
