/*
 * Builds Volley requests and adds them to the queue held by RequestQueueHolder, whose init must
 * already have run or each call throws IllegalStateException. The GET, form POST, JSON POST and
 * multipart calls each create a fresh ResultObservable and register tag1 as its observer. On
 * success, update receives the response as the result and tag as the argument. On failure, the
 * argument is a new Response_Error and the result is an empty string. Downloads instead report
 * through VolleyCallBack status strings and ProgressCallback. The class has no fields, so one
 * instance can issue any number of requests.
 */
package com.renbevo.base.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.DownloadRequest;
import com.android.volley.request.MultiPartRequest;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.request.StringRequest;
import com.renbevo.base.AppConfig;
import com.renbevo.base.response.Response_Error;

import java.util.Map;
import java.util.Observer;

public class VolleyRequests {


    /**
     * Downloads urlString to the location named by saveName; completion is reported only as a
     * status string, and callback(File) is never called here.
     */
    public void FileDownLoad(String urlString, String saveName, final VolleyCallBack callback,
                             final ProgressCallback progressCallback) {

        Response.Listener<String> Filelistener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Fixed status literals: this one on success, the error listener's on any failure;
                // receivers must match on these exact strings.
                callback.callbackString("sucess");
            }
        };

        Response.ErrorListener Filerr = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.callbackString("fail");
            }
        };

        final DownloadRequest downloadRequest = new DownloadRequest(urlString, saveName, Filelistener, Filerr);
        // Uses a 5000 ms timeout, zero retries and a backoff multiplier of 1.0, so a request that
        // times out fails once and is not resent.
        downloadRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        // The listener uses the parameter, so a later FileDownLoad or SetMultiPart on the same
        // instance does not take this download's progress.
        downloadRequest.setOnProgressListener(new Response.ProgressListener() {
            @Override
            public void onProgress(long transferredBytes, long totalSize) {
                progressCallback.OnProgress(transferredBytes,totalSize);
            }
        });
        // Queuing is asynchronous; this method returns at once, and the listeners fire later.
        RequestQueueHolder.getRequestQueue().add(downloadRequest);

    }

    /**
     * Receives the bytes transferred and the total size, as reported by the request's progress
     * listener.
     */
    public interface ProgressCallback {
        void OnProgress(long size, long totalSize);
    }


    public void SetGet(Object tag1, final Object tag, String url, final Map<String, String> params) {

        final ResultObservable resultObservable = new ResultObservable();
        // tag1 must implement java.util.Observer, or this cast throws ClassCastException before
        // any request is queued.
        resultObservable.addObserver((Observer) tag1);
        // Success Listener 정의
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // setValue marks the observable changed and notifies with tag, so the observer
                // reads the body through getResult on the observable it receives.
                resultObservable.setValue(tag, response);
            }
        };
        //Error Listener 정의.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The VolleyError details are dropped; observers tell a failure apart by the
                // Response_Error argument, not by tag.
                Response_Error response_error = new Response_Error();
                resultObservable.setValue(response_error, "");
            }
        };

        //generating the request
        // Request를 생성.
        StringRequest request = new StringRequest(Request.Method.GET, url, successListener, errorListener) {
            /**
             * Override Method (Map<String, String>) getHeaders()
             */
            @Override
            public Map<String, String> getHeaders() {
                // Headers are fetched from AppConfig each time they are requested, with the flag
                // false; the multipart request passes true.
                return AppConfig.GetHeader(false);
            }

            // 파라미터 Override Method
            @Override
            protected Map<String, String> getParams() {
                // Returns the caller's map as given; Volley treats a null map as having no
                // parameters.
                return params;
            }
        };

        // Same single-attempt policy as the download.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));


        RequestQueueHolder.getRequestQueue().add(request);
    }
    /**
     * Sends jsonBody as the raw POST body without parsing it; the result reaches tag1 the same way
     * as in SetGet.
     */
    public void SetJsonPostBody(Object tag1, final Object tag, String url, final String jsonBody) {


        final ResultObservable resultObservable = new ResultObservable();
        resultObservable.addObserver((Observer) tag1);
        /// Success Listener 정의
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                resultObservable.setValue(tag, response);
            }
        };

        //Error Listener 정의.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Response_Error response_error = new Response_Error();
                resultObservable.setValue(response_error, "");
            }
        };
        //generating the request
        // Request를 생성.
        StringRequest request = new StringRequest(Request.Method.POST, url, successListener, errorListener) {
            /**
             * Passing some request JsonBody
             */
            @Override
            public byte[] getBody() {
                // Encodes with the platform default charset, which is UTF-8 on Android; a null
                // jsonBody throws when the body is built.
                return jsonBody.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                // The content type carries no charset parameter.
                return "application/json";
            }

            /**
             * Override Method (Map<String, String>) getHeaders()
             */
            @Override
            public Map<String, String> getHeaders() {
                return AppConfig.GetHeader(false);
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));


        RequestQueueHolder.getRequestQueue().add(request);
    }

    /**
     * Posts a multipart form: each contentParts entry becomes a part with its own content type,
     * and each files entry maps a part name to the string handed to addFile. Both maps and
     * progressCallback must be non-null.
     */
    public void SetMultiPart(Object tag1, final Object tag, String url,final Map<String, MultiPartRequest.MultiPartParam> contentParts, final Map<String, String> files,
                             final ProgressCallback progressCallback) {


        final ResultObservable resultObservable = new ResultObservable();
        resultObservable.addObserver((Observer) tag1);

        /// Success Listener 정의
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                resultObservable.setValue(tag, response);
            }
        };
        //Error Listener 정의.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Response_Error response_error = new Response_Error();
                resultObservable.setValue(response_error, "");
            }
        };
        //generating the request
        // Request를 생성.
        SimpleMultiPartRequest request = new SimpleMultiPartRequest(Request.Method.POST, url, successListener, errorListener){
            @Override
            public Map<String, String> getHeaders() {
                // Passes true here, whereas the other requests pass false.
                return AppConfig.GetHeader(true);
            }
        };

        // Looks each key up twice to read the part's content type and value.
        for (String key : contentParts.keySet()) {
            request.addMultipartParam(key, contentParts.get(key).contentType, contentParts.get(key).value);
        }

        for (String key : files.keySet()) {
            request.addFile(key, files.get(key));
        }
        // Upload progress is forwarded unchanged to progressCallback.
        request.setOnProgressListener(new Response.ProgressListener() {
            @Override
            public void onProgress(long transferredBytes, long totalSize) {
                progressCallback.OnProgress(transferredBytes,totalSize);
            }
        });


        // No retry policy is set, so this request keeps the library's default timeout and retry
        // count.
        RequestQueueHolder.getRequestQueue().add(request);
    }


    /**
     * Form-encoded POST: Volley encodes params into the request body; headers, retry policy and
     * result delivery match SetGet.
     */
    public void SetPost(Object tag1, final Object tag, String url, final Map<String, String> params) {


        final ResultObservable resultObservable = new ResultObservable();
        resultObservable.addObserver((Observer) tag1);

        /// Success Listener 정의
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                resultObservable.setValue(tag, response);
            }
        };

        //Error Listener 정의.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Response_Error response_error = new Response_Error();
                resultObservable.setValue(response_error, "");
            }
        };

        //generating the request
        // Request를 생성.
        StringRequest request = new StringRequest(Request.Method.POST, url, successListener, errorListener) {
            /**
             * Override Method (Map<String, String>) getHeaders()
             */
            @Override
            public Map<String, String> getHeaders() {
                return AppConfig.GetHeader(false);
            }

            // 파라미터 Override Method
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));


        RequestQueueHolder.getRequestQueue().add(request);
    }




}
