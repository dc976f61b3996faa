// Stand-in for the HTTP library's download request (a Volley fork that no registry serves):
// writes the reply body to the given path, reporting progress, and answers with that path.
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadRequest extends Request<String> {
    private final String savePath;
    private final Response.Listener<String> listener;

    public DownloadRequest(String url, String savePath, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.savePath = savePath;
        this.listener = listener;
    }

    @Override
    protected String parse(InputStream in, long length) throws IOException {
        long done = 0;
        try (OutputStream out = new FileOutputStream(savePath)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                progress(done, length);
            }
        }
        return savePath;
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
