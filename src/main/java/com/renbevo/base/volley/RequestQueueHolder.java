/*
 * Holds one process-wide Volley queue; init must create it first, or getRequestQueue throws.
 */
package com.renbevo.base.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueueHolder {
    private static RequestQueue requestQueue = null;

    public static RequestQueue getRequestQueue(){
        if(requestQueue == null){
            throw new IllegalStateException("RequestQueue not initialized");
        }
        return requestQueue;
    }

    public static void init(Context context){
        // Calling init again replaces the queue.
        requestQueue = Volley.newRequestQueue(context);
    }
}
