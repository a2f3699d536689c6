package com.lanvilor.cits.util;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvilor.cits.R;

import java.util.Map;

/**
 * Maps a Volley failure to user-facing text from string resources; only server errors can surface
 * a message taken from the response body.
 */
public class VolleyErrorHelper {
    /**
     * Returns appropriate message which is to be displayed to the user against
     * the specified error object.
     */
    public static CharSequence getMessage(VolleyError error, Context context) {
        CharSequence generalText = null;
        // Checked first, so a timeout shows the same server-down text as an unexpected status
        // code.
        if (error instanceof TimeoutError) {
            generalText = context.getResources().getString(R.string.generic_server_down);
        } else if (isServerProblem(error)) {
            generalText = handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            generalText = context.getResources().getString(R.string.no_internet);
        } else {
            generalText = context.getResources().getString(R.string.generic_error);
        }
        return generalText;

    }

    /**
     * Determines whether the error is related to network
     */
    private static boolean isNetworkProblem(VolleyError error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * Determines whether the error is related to server
     */
    private static boolean isServerProblem(VolleyError error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * Handles the server error, tries to determine whether to show a stock message or to
     * show a message retrieved from the server.
     */
    private static String handleServerError(VolleyError err, Context context) {
        VolleyError error = err;
        String result = null;
        NetworkResponse response = error.networkResponse;

        // With no response at all, the generic error text is shown whatever the error type.
        if (response != null) {
            switch (response.statusCode) {
                // For 404, 422 and 401 a body like {"error":"..."} supplies the message; otherwise
                // the Volley error message is returned.
                case 404:
                case 422:
                case 401:
                    try {
                        // server might return error like this { "error": "Some error occured" }
                        Map<String, String> result1 = new Gson().fromJson(new String(response.data),
                                new TypeToken<Map<String, String>>() {}.getType());

                        if (result1 != null && result1.containsKey("error")) {
                            return result1.get("error");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // invalid request
                    result = error.getMessage();
                    break;

                // Any other status, e.g. 500, gets the server-down text.
                default:
                    result = context.getResources().getString(R.string.generic_server_down);
                    break;
            }
        }
        else {
            result = context.getResources().getString(R.string.generic_error);
        }

        return result;
    }
}
