/*
 * Checks that the token FirebaseIDService obtains on refresh is sent as RegId in both the login
 * and the registration request bodies. A server on the loopback address records each request body
 * by path and always replies with the same JSON. Globals.BaseUrl is pointed at that server while
 * both screens are filled in and submitted. A job and a nationality are added to the Globals lists
 * for the spinners. The finally block restores the URL, removes both entries and stops the server,
 * because Globals outlives the test.
 */
package com.melderel.hepca.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.melderel.hepca.Globals;
import com.melderel.hepca.R;
import com.melderel.hepca.ServerCase;
import com.melderel.hepca.activities.LoginActivity;
import com.melderel.hepca.activities.RegisterationActivity;
import com.melderel.hepca.objects.Job;
import com.melderel.hepca.objects.Nationalities;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Captures what the app sends, on a small local server, since the stand-in keeps RegId to itself. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseIDServiceTest {

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void tokenGoesAsRegIdWithLoginAndSignUp() throws Exception {
        FirebaseIDService service = Robolectric.setupService(FirebaseIDService.class);
        service.onTokenRefresh();
        // The token must be non-empty, so the matches checked at the end cannot pass on blank
        // values.
        String token = service.refreshedToken;
        assertTrue(token != null && !token.isEmpty());

        Map<String, String> sent = new ConcurrentHashMap<>();
        // Port 0 asks the system for a free port. A backlog of 0 uses the system default.
        HttpServer capture = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        capture.createContext("/", ex -> {
            // Keyed by path, so a second request to the same path would overwrite the first. The
            // handler runs on a server thread while the test thread polls sent, hence
            // ConcurrentHashMap.
            sent.put(ex.getRequestURI().getPath(), new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "{\"error\":true,\"content\":\"seen\"}".getBytes(StandardCharsets.UTF_8);
            // The declared length is the byte count of the UTF-8 reply.
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        capture.start();
        String baseUrl = Globals.BaseUrl;
        Job job = new Job();
        job.setId("1");
        job.setNameEn("Diver");
        Nationalities nationality = new Nationalities();
        nationality.setId("1");
        nationality.setNameEn("Egyptian");
        Globals.jobsArrayList.add(job);
        Globals.NationalitiesArrayList.add(nationality);
        try {
            // Set before either activity is built. The "/api/" suffix makes the recorded paths
            // begin with "/api/".
            Globals.BaseUrl = "http://localhost:" + capture.getAddress().getPort() + "/api/";
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(login, R.id.userName_login_et, "diver@example.com");
            type(login, R.id.password_login_et, "secret1");
            login.findViewById(R.id.login_btn).performClick();

            RegisterationActivity signUp = Robolectric.buildActivity(RegisterationActivity.class).setup().get();
            type(signUp, R.id.userName_register_et, "Test Diver");
            type(signUp, R.id.password_register_et, "secret1");
            type(signUp, R.id.confirm_password_register_et, "secret1");
            type(signUp, R.id.email_register_et, "new@example.com");
            type(signUp, R.id.mobile_register_et, "01001234567");
            type(signUp, R.id.city_register_et, "Hurghada");
            ((Spinner) signUp.findViewById(R.id.registration_spinner)).setSelection(1);
            ((Spinner) signUp.findViewById(R.id.nationalit_spinner)).setSelection(1);
            signUp.findViewById(R.id.signup_btn).performClick();

            // Waits until both bodies have been recorded before they are parsed.
            ServerCase.waitFor(() -> sent.size() == 2);
            assertEquals(token, new JSONObject(sent.get("/api/Users/Login")).getString("RegId"));
            assertEquals(token, new JSONObject(sent.get("/api/Users/RegisterUser")).getString("RegId"));
        } finally {
            Globals.BaseUrl = baseUrl;
            Globals.jobsArrayList.remove(job);
            Globals.NationalitiesArrayList.remove(nationality);
            capture.stop(0);
        }
    }
}
