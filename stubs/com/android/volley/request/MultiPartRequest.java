// Stand-in for the HTTP library's multipart request (a Volley fork that no registry serves):
// sends its params and files as multipart/form-data, reporting upload progress.
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public abstract class MultiPartRequest<T> extends Request<T> {
    public static class MultiPartParam {
        public String contentType;
        public String value;

        public MultiPartParam(String contentType, String value) {
            this.contentType = contentType;
            this.value = value;
        }
    }

    private final String boundary = UUID.randomUUID().toString();
    private final Map<String, MultiPartParam> params = new LinkedHashMap<>();
    private final Map<String, String> files = new LinkedHashMap<>();

    public MultiPartRequest(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    public void addMultipartParam(String name, String contentType, String value) {
        params.put(name, new MultiPartParam(contentType, value));
    }

    public void addFile(String name, String filePath) {
        files.put(name, filePath);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, MultiPartParam> e : params.entrySet()) {
                part(body, "name=\"" + e.getKey() + "\"", e.getValue().contentType,
                        e.getValue().value.getBytes(StandardCharsets.UTF_8));
            }
            for (Map.Entry<String, String> e : files.entrySet()) {
                File file = new File(e.getValue());
                part(body, "name=\"" + e.getKey() + "\"; filename=\"" + file.getName() + "\"",
                        "application/octet-stream", Files.readAllBytes(file.toPath()));
            }
            body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return body.toByteArray();
    }

    private void part(ByteArrayOutputStream body, String disposition, String contentType, byte[] data) throws IOException {
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition
                + "\r\nContent-Type: " + contentType + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(data);
        body.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected void writeBody(OutputStream out, byte[] body) throws IOException {
        for (int done = 0; done < body.length; ) {
            int n = Math.min(8192, body.length - done);
            out.write(body, done, n);
            done += n;
            progress(done, body.length);
        }
    }
}
