/*
 * Posts data to a URL through the application-wide Volley request queue and hands the outcome to a
 * caller callback. Every method serialises its input to JSON, sends it as the single form field
 * RequestJson, logs the URL with that JSON, and applies the same retry policy before queueing. The
 * first three methods pass the raw response string on, while postHttp also parses it into a
 * JsonModel. Volley errors go unchanged to getErrorData.
 */
package com.lanvilor.cits.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.weltavo.utils.NetworkUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VolleyUtils {
    /**
     * Builds the JSON from a string map via JSONObject and reports through CallBackData;
     * postStringRequest does the same with a ResultCallBack.
     */
    public void postStringMethod(Context mContext, String url,
                                 final Map<String, String> map, final CallBackData callback) {
        final HashMap<String, String> parmMap = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject(map);
        // The whole payload travels as one form parameter, e.g. a map {id="7"} becomes
        // RequestJson={"id":"7"}, which Volley URL-encodes into the POST body.
        parmMap.put("RequestJson", jsonObject.toString());
        Log.i("url+RequestJson", url + "?RequestJson=" + jsonObject.toString());
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null or empty body calls neither callback, so the caller hears nothing for
                // that request.
                if(!TextUtils.isEmpty(response)) {
                    Log.i(">>>>>>>>>>>>>>>", ">>>>>>>>" + response);
                    callback.getStringData(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callback.getErrorData(volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the POST body, so the map must be complete
                // before the request is queued.
                return parmMap;
            }
        };
        // 50000 ms timeout, one retry, backoff 1.0: on retry Volley adds timeout × multiplier, so
        // the second attempt waits 100000 ms and the error callback can take roughly 150 s to
        // arrive.
        stringPostRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        HOApplication.getRequestQueue().add(stringPostRequest);
    }

    public void postStringRequest(Context mContext, String url,
                                 final Map<String, String> map, final ResultCallBack callback) {
        final HashMap<String, String> parmMap = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject(map);
        parmMap.put("RequestJson", jsonObject.toString());
        Log.i("url+RequestJson", url + "?RequestJson=" + jsonObject.toString());
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(!TextUtils.isEmpty(response)) {
                    Log.i(">>>>>>>>>>>>>>>", ">>>>>>>>" + response);
                    callback.getStringData(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callback.getErrorData(volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmMap;
            }
        };
        stringPostRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        HOApplication.getRequestQueue().add(stringPostRequest);
    }

    /**
     * Gson serialises the fields of obj, rather than a string map, into the RequestJson value.
     */
    public void postStringRequestByObject(Context mContext, String url,
                                  final Object obj, final ResultCallBack callback) {
        final HashMap<String, String> parmMap = new HashMap<String, String>();
        Gson gson =new Gson();
        String jsonObjStr = gson.toJson(obj);
        parmMap.put("RequestJson", jsonObjStr);
        Log.i("url+RequestJson", url + "?RequestJson=" + jsonObjStr);
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(!TextUtils.isEmpty(response)) {
                    Log.i(">>>>>>>>>>>>>>>", ">>>>>>>>" + response);
                    callback.getStringData(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callback.getErrorData(volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmMap;
            }
        };
        stringPostRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        HOApplication.getRequestQueue().add(stringPostRequest);
    }

    /**
     * Sends the map as RequestJson and parses the reply into a JsonModel, whose ext is converted
     * to type when type is not null. Without a network connection only internetError is called.
     */
    public void postHttp(Context mContext, String url, Map<String, Object> map, final Type type,
                         final CallBackData callback) {
        // The availability check runs before anything is queued, so offline callers get only
        // internetError and no error or data callback.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            callback.internetError("网络连接失败，请检查网络设置");
            return;
        }
        final Gson gson = new Gson();
        final HashMap<String, String> parmMap = new HashMap<String, String>();
        // Gson serialises the Object values, including nested maps or lists, into the RequestJson
        // string.
        String jsonStr = gson.toJson(map);
        parmMap.put("RequestJson", jsonStr);
        Log.i("url+RequestJson", url + "?RequestJson=" + jsonStr);
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JsonModel jsonModel;
                try {
                    jsonModel = gson.fromJson(response, JsonModel.class);
                    // Gson returns null for an empty body, which is reported as a ParseError
                    // instead of reaching getObjectData.
                    if (jsonModel == null) {
                        callback.getErrorData(new ParseError());
                        return;
                    }
                    if (type != null && jsonModel.getExt() != null) {
                        // Converts ext by a JSON round trip: it is written back to JSON and
                        // re-read as type, e.g. a TypeToken list type, so callers can cast ext to
                        // that type.
                        jsonModel.setExt(gson.fromJson(gson.toJson(jsonModel.getExt()), type));
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON, or an ext that does not fit type, ends here as a ParseError
                    // wrapping the cause.
                    callback.getErrorData(new ParseError(e));
                    return;
                }
                // Called outside the try, so an exception thrown inside the callback is not
                // reported as a parse error.
                callback.getObjectData(jsonModel);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callback.getErrorData(volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmMap;
            }
        };
        stringPostRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        HOApplication.getRequestQueue().add(stringPostRequest);
    }

}
