/*
 * Sends each kind of VolleyRequests call to an in-process HttpServer and checks both what went
 * over the wire and what came back. The test class is itself the Observer, VolleyCallBack and
 * ProgressCallback, so replies collect in updates, results and progress. start() sets the
 * http.proxyPort system property to the local server's port so that requests to the fixed URL
 * reach it, and stop() restores the old value. The server answers "answer to" plus the path, and
 * returns 500 for any path containing "fail".
 */
package com.renbevo.base.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.request.MultiPartRequest;
import com.renbevo.base.response.Response_Error;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import launcher.Host;

/** VolleyRequests against a server that records what it is sent and answers it back. */
@RunWith(RobolectricTestRunner.class)
public class VolleyRequestsTest implements Observer, VolleyCallBack, VolleyRequests.ProgressCallback {
    private static final String URL = "http://203.0.113.10/api/youtube/";
    private HttpServer server;
    private String port;
    /**
     * These fields describe only the last request the server received.
     */
    private String method, path, body;
    private Headers headers;
    /**
     * volatile because the server thread increments it while the test thread reads it.
     */
    private volatile int hits;
    private final List<Object> updates = new ArrayList<>();
    private final List<String> results = new ArrayList<>();
    private final List<Long> progress = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Port 0 asks for any free port; the one actually bound is read back through getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream is = ex.getRequestBody()) {
                // The whole request body is read before the reply is sent.
                for (int b; (b = is.read()) >= 0; ) in.write(b);
            }
            hits++;
            method = ex.getRequestMethod();
            // The raw query is kept, so the GET test can compare the encoded parameters exactly.
            path = ex.getRequestURI().getPath() + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery());
            headers = ex.getRequestHeaders();
            body = in.toString("UTF-8");
            byte[] reply = ("answer to " + path).getBytes(StandardCharsets.UTF_8);
            // Any path containing "fail" gets 500, which is how the failure test produces errors.
            ex.sendResponseHeaders(path.contains("fail") ? 500 : 200, reply.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // The previous proxy port is kept so that stop() can restore it.
        port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stop() {
        server.stop(0);
        System.setProperty("http.proxyPort", port);
    }

    @Override
    public void update(Observable o, Object arg) {
        updates.add(arg);
        // Each notification records both the argument (the tag, or a Response_Error) and the body
        // the observable holds.
        results.add(((ResultObservable) o).getResult());
    }

    @Override
    public void callbackString(String szTag) {
        // Callback strings go into the same list as observer results, so waitForResult() ends on
        // either kind.
        results.add(szTag);
    }

    @Override
    public void callback(File file) {
    }

    @Override
    public void OnProgress(long size, long totalSize) {
        // Values are stored in pairs, size so far then total, so the last two entries are the
        // final pair.
        progress.add(size);
        progress.add(totalSize);
    }

    private void waitForResult() throws InterruptedException {
        // Ends as soon as the first result is recorded; the assert fails if Host.runUntil gives
        // up.
        assertTrue(Host.runUntil(() -> !results.isEmpty()));
    }

    private static Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("Pcat", "hanfood");
        return params;
    }

    @Test
    public void setPostSendsAFormAndPassesTheTagAndBody() throws Exception {
        new VolleyRequests().SetPost(this, "tag", URL + "list.php", params());
        waitForResult();
        assertEquals("POST", method);
        assertEquals("Pcat=hanfood", body);
        // Every request must carry this exact User-agent.
        assertEquals("pg:gnuboardapp:com.renbevo.hanfood;os:android;version:1.0", headers.getFirst("User-agent"));
        assertEquals(Collections.singletonList("tag"), updates);
        assertEquals("answer to /api/youtube/list.php", results.get(0));
    }

    @Test
    public void setGetPutsTheParamsInTheQuery() throws Exception {
        new VolleyRequests().SetGet(this, "tag", URL + "list.php", params());
        waitForResult();
        assertEquals("GET", method);
        assertEquals("/api/youtube/list.php?Pcat=hanfood", path);
        assertEquals("answer to " + path, results.get(0));
    }

    @Test
    public void setJsonPostBodySendsJson() throws Exception {
        new VolleyRequests().SetJsonPostBody(this, "tag", URL + "json.php", "{\"a\":1}");
        waitForResult();
        assertEquals("POST", method);
        assertEquals("{\"a\":1}", body);
        assertEquals("application/json", headers.getFirst("Content-Type"));
        assertEquals("tag", updates.get(0));
    }

    @Test
    public void setMultiPartSendsParamsAndFilesWithProgress() throws Exception {
        File file = File.createTempFile("upload", ".txt");
        Files.write(file.toPath(), "file body".getBytes(StandardCharsets.UTF_8));
        Map<String, MultiPartRequest.MultiPartParam> parts = new HashMap<>();
        parts.put("title", new MultiPartRequest.MultiPartParam("text/plain", "김치"));
        new VolleyRequests().SetMultiPart(this, "tag", URL + "upload.php", parts, Collections.singletonMap("photo", file.getPath()), this);
        waitForResult();
        assertTrue(headers.getFirst("Content-Type").startsWith("multipart/form-data; boundary="));
        assertEquals("multipart/form-data", headers.getFirst("ENCTYPE"));
        // Each form part has its own Content-Type and CRLF framing, and the file part carries the
        // temporary file's name.
        assertTrue(body, body.contains("name=\"title\"\r\nContent-Type: text/plain\r\n\r\n김치\r\n"));
        assertTrue(body, body.contains("name=\"photo\"; filename=\"" + file.getName() + "\""));
        assertTrue(body, body.contains("file body"));
        // In the last progress pair the size sent equals the total, so the upload ran to
        // completion.
        assertEquals(progress.get(progress.size() - 1), progress.get(progress.size() - 2));
        assertEquals("tag", updates.get(0));
    }

    @Test
    public void fileDownLoadWritesTheFileAndReportsSuccess() throws Exception {
        File target = File.createTempFile("download", ".txt");
        new VolleyRequests().FileDownLoad(URL + "file.png", target.getPath(), this, this);
        waitForResult();
        assertEquals("sucess", results.get(0));
        assertEquals("answer to /api/youtube/file.png", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        // The second-to-last progress value is the byte count, which must equal the length of the
        // written file.
        assertEquals(Long.valueOf(target.length()), progress.get(progress.size() - 2));
    }

    @Test
    public void failuresReachTheObserverAsResponseErrorAndTheCallbackAsFail() throws Exception {
        new VolleyRequests().SetPost(this, "tag", URL + "fail.php", params());
        waitForResult();
        assertTrue(updates.get(0) instanceof Response_Error);
        // A failed request still notifies the observer, passing a Response_Error and an empty
        // result.
        assertEquals("", results.get(0));

        results.clear();
        new VolleyRequests().FileDownLoad(URL + "fail.png", File.createTempFile("failed", "").getPath(), this, this);
        waitForResult();
        // A download that gets 500 reports "fail" through the callback.
        assertEquals("fail", results.get(0));

        // A body that cannot be built, and an error status, fail at once with one Response_Error.
        results.clear();
        updates.clear();
        // A null JSON body cannot be sent, and exactly one Response_Error arrives.
        new VolleyRequests().SetJsonPostBody(this, "tag", URL + "json.php", null);
        waitForResult();
        assertEquals(1, updates.size());
        assertTrue(updates.get(0) instanceof Response_Error);

        results.clear();
        updates.clear();
        hits = 0;
        new VolleyRequests().SetMultiPart(this, "tag", URL + "fail.php", new HashMap<>(), new HashMap<>(), this);
        waitForResult();
        // One hit shows the failing multipart request is sent only once, and the observer hears
        // about it once.
        assertEquals(1, hits);
        assertEquals(1, updates.size());
        assertTrue(updates.get(0) instanceof Response_Error);
    }
}
