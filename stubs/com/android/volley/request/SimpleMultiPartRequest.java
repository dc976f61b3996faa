// Stand-in for the HTTP library's multipart request with a string reply (a Volley fork that no
// registry serves).
package com.android.volley.request;

import com.android.volley.Response;

import java.io.IOException;
import java.io.InputStream;

public class SimpleMultiPartRequest extends MultiPartRequest<String> {
    private final StringRequest reader;

    public SimpleMultiPartRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.reader = new StringRequest(method, url, listener, errorListener);
    }

    @Override
    protected String parse(InputStream in, long length) throws IOException {
        return reader.parse(in, length);
    }

    @Override
    protected void deliverResponse(String response) {
        reader.deliverResponse(response);
    }
}
