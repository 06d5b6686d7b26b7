/*
 * Checks NetworkOperation against a local JDK HttpServer whose handler records each request and
 * answers with a chosen status, gzipped when asked. The run helper builds an anonymous
 * NetworkOperation, executes it, then idles the main looper until one of the two callbacks fills
 * result. The tests compare the recorded request, header, reply text, failure code and callback
 * looper. The status and gzip fields are set before a run and read by the handler when the request
 * comes in.
 */
package com.melderel.hepca.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.melderel.hepca.ServerCase;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkOperationTest {
    HttpServer server;
    /**
     * seen holds method, URI, Content-Type and body of the last request, e.g. "GET /op?a=1&b=x+y
     * null ": a missing Content-Type prints as null and an empty body leaves the trailing space.
     */
    String url, seen, result, client;
    /**
     * failed holds the code given to operationFailed, or -1 when the run ended in
     * operationFinished.
     */
    int status, failed;
    boolean gzip;
    /**
     * The looper the callback ran on, compared with the main looper.
     */
    Looper looper;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address; a backlog of 0 takes
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            client = ex.getRequestHeaders().getFirst("X-Client");
            seen = ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Content-Type")
                    + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The reply echoes the status, so each result shows which answer it got, e.g. "reply
            // 404".
            byte[] body = ("reply " + status).getBytes(StandardCharsets.UTF_8);
            if (gzip) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                    out.write(body);
                }
                body = zipped.toByteArray();
                ex.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            // The length is that of the bytes actually sent, compressed or not, so the client
            // reads exactly this body.
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        url = "http://localhost:" + server.getAddress().getPort() + "/op";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs one request answered with the status; failed stays -1 when operationFinished is called. */
    private void run(NetworkOperation.Method method, int reply, String... pairs) {
        // Pairs are read two at a time as key then value; an odd count would throw on the missing
        // value.
        ArrayList<KeyValuePair> params = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2)
            params.add(new KeyValuePair(pairs[i], pairs[i + 1]));
        status = reply;
        // Clearing result first makes waitFor wait for this run's callback instead of seeing the
        // previous reply.
        seen = result = null;
        failed = -1;
        NetworkOperation op = new NetworkOperation(method, params, url) {
            public void operationFinished(String response) {
                looper = Looper.myLooper();
                result = response;
            }

            public void operationFailed(String response, int responseCode) {
                looper = Looper.myLooper();
                result = response;
                failed = responseCode;
            }
        };
        // The header names the method, so each run's header differs from the last.
        op.addRequestHeader("X-Client", "hepca " + method);
        op.execute();
        // waitFor idles the main looper, letting callbacks posted there run, and fails after 15
        // seconds.
        ServerCase.waitFor(() -> result != null);
    }

    @Test
    public void eachMethodSendsItsParametersAndGetsTheReply() {
        run(NetworkOperation.Method.GET, 200, "a", "1", "b", "x y");
        // Spaces are form-encoded as + in the query, and GET sends no Content-Type and an empty
        // body.
        assertEquals("GET /op?a=1&b=x+y null ", seen);
        assertEquals("hepca GET", client);
        assertEquals("reply 200", result);
        assertEquals(-1, failed);
        assertSame(Looper.getMainLooper(), looper);
        run(NetworkOperation.Method.POST, 201, "a", "1", "b", "x y");
        // POST and PUT send the pairs as a JSON object of strings, in the order given.
        assertEquals("POST /op application/json {\"a\":\"1\",\"b\":\"x y\"}", seen);
        assertEquals("reply 201", result);
        assertEquals("hepca POST", client);
        run(NetworkOperation.Method.PUT, 200, "a", "1");
        assertEquals("PUT /op application/json {\"a\":\"1\"}", seen);
        run(NetworkOperation.Method.DELETE, 200, "a", "1");
        // DELETE sends the pair neither in the query nor in the body.
        assertEquals("DELETE /op null ", seen);
        assertEquals(-1, failed);
    }

    @Test
    public void otherRepliesAndFailuresReachOperationFailed() {
        // A 202 reaches operationFailed with its body, while 200 and 201 reach operationFinished.
        run(NetworkOperation.Method.GET, 202);
        assertEquals("reply 202", result);
        assertEquals(202, failed);
        run(NetworkOperation.Method.POST, 404, "a", "1");
        assertEquals(404, failed);
        gzip = true;
        // A gzipped 200 is decoded before it reaches operationFinished.
        run(NetworkOperation.Method.GET, 200);
        assertEquals("reply 200", result);
        assertEquals(-1, failed);
        // With the server stopped the connection is refused; operationFailed still gets code 0 and
        // a non-null response, so waitFor ends.
        server.stop(0);
        run(NetworkOperation.Method.GET, 200);
        assertEquals(0, failed);
        assertNotNull(result);
    }
}
