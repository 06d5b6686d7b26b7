package com.melderel.hepca;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melderel.hepca.objects.User;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * Starts the stand-in API and weather server once, points the app at it, and resets the app's
 * shared state before each test. Helpers wait for replies by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {
    static StandInServer server;
    static int emails;

    @Before
    public void pointAppAtStandIn() {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("http.proxyHost", "localhost");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        Globals.BaseUrl = "http://localhost:" + server.port() + "/api/";
        Globals.user = new User();
        Globals.lat = 27.2579;
        Globals.lon = 33.8116;
        Globals.isArabic = false;
        Globals.activeBuoyArrayList.clear();
        Globals.notificationArrayList.clear();
        Globals.helpArrayList.clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Globals.lat);
        fix.setLongitude(Globals.lon);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Runs what the last step left queued, such as ButterKnife's re-enabling of clicks. */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, as replies arrive from other threads. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call()))
                    return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting");
    }

    /** Waits for the next activity started from anywhere in the app and returns its intent. */
    public static Intent nextStarted() {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = app.getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity that the intent names, as Android would. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Calls the API the way the app does and returns the parsed reply. */
    public static JSONObject api(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Globals.BaseUrl + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", Globals.AuthBasicHeader);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** An API address on this machine where nothing listens, so that requests to it fail. */
    public static String unreachable() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort() + "/api/";
        }
    }

    /** Points the app at a server that takes requests and answers none; closing it fails them. */
    public static ServerSocket silentApi() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        Globals.BaseUrl = "http://localhost:" + socket.getLocalPort() + "/api/";
        return socket;
    }

    /** Closes the screen, then fails the requests it left waiting and lets their replies arrive. */
    public static void destroyThenFail(ActivityController<?> screen, ServerSocket silent) throws Exception {
        screen.pause().stop().destroy();
        silent.close();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers a new user on the server and signs the app in as that user. */
    public static User signIn() throws Exception {
        String email = "diver" + (++emails) + "-" + System.nanoTime() + "@example.com";
        JSONObject reply = api("POST", "Users/RegisterUser", new JSONObject()
                .put("Name", "Test Diver").put("Email", email).put("Password", "secret1")
                .put("PhoneNumber", "01001234567").put("City", "Hurghada").put("Birthdate", "05-20-1990")
                .put("JobId", 1).put("NationalityId", 1));
        JSONObject user = reply.getJSONObject("content").getJSONObject("newid");
        Globals.user.setId(user.getInt("Id"));
        Globals.user.setEmail(email);
        Globals.user.setName(user.getString("Name"));
        Globals.user.setMobile(user.getString("PhoneNumber"));
        Globals.user.setCity(user.getString("City"));
        Globals.user.setAge(user.getString("Birthdate").split("T")[0]);
        return Globals.user;
    }

    /** The message of the latest dialog, or null when none has shown. */
    public static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The texts of the visible TextViews under the view, joined by new lines. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE)
            return "";
        if (view instanceof TextView)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }
}
