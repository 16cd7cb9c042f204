/*
 * Parses the server's JSON reply, keyed status, message and data, into package-visible fields that
 * HttpResponsePolicy reads to pick a listener callback.
 */
package com.alronia.bsmart.Service.Http;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Response {
    public static final int STATE_SUCC = 0;
    public static final int STATE_FAIL = 1;
    public static final int STATE_NETWORKERROR = -1;
    public static final String STATE = "status";
    public static final String DATA = "data";
    public static final String MESSAGE = "message";
    public static final String TAG = Response.class.getSimpleName();

    int state;
    String data;
    String message;
    HttpListener httpListener;

    /**
     * Fields keep their defaults until init runs, so state reads 0, which equals STATE_SUCC.
     */
    protected Response(){};

    public void init(Request request, String jsonString) {
        httpListener = request.listener;
        try {
            JSONObject jo = new JSONObject(jsonString);
            state = jo.getInt(STATE);
            message = jo.getString(MESSAGE);
            data = jo.getString(DATA);
        } catch (JSONException e) {
           e.printStackTrace();
            state =STATE_FAIL;
            Log.i(TAG,"Response data format parse error");
        }
    }
}
