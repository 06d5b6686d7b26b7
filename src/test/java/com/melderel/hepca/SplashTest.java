/*
 * Drives the splash screen against the test server through three starts. With no stored login, it
 * loads the lookup lists and moves on to login. With a login saved in the "Login" preferences, it
 * restores the user, history, notifications, moorings and weather, then opens the home screen.
 * When weather or history cannot be fetched, it still leaves the splash. Each test relies on
 * ServerCase having reset Globals and pointed BaseUrl at the server first.
 */
package com.melderel.hepca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.melderel.hepca.activities.LoginActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashTest extends ServerCase {

    @Test
    public void firstStartWithoutLoginOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash fills four shared lookup lists from replies on other threads; the looper is
        // idled until every count matches the server's data (2 areas, 4 of each other list), so
        // all replies have been delivered.
        waitFor(() -> Globals.areaArrayList.size() == 2 && Globals.jobsArrayList.size() == 4
                && Globals.NationalitiesArrayList.size() == 4 && Globals.violationTypeArrayList.size() == 4);
        // Moves the main looper's clock three seconds forward, so a start that the splash posted
        // with a delay runs without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The position is the last-known GPS fix set in ServerCase, and the city is the one the
        // app resolves for that fix.
        assertEquals(27.2579, Globals.lat, 1e-6);
        assertEquals("Hurghada", Globals.currentCity);
    }

    @Test
    public void storedLoginLoadsHistoryAndOpensMain() throws Exception {
        signIn();
        // A violation is posted before the splash starts, so the history the splash loads has one
        // entry to check.
        api("POST", "Violations/PostViolation", new JSONObject().put("UserId", Globals.user.getId())
                .put("ViolationTypeId", 2).put("Description", "Nets on the reef")
                .put("Latitude", "27.2").put("Longitude", "33.9"));
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).edit()
                .putInt("id", Globals.user.getId()).putString("email", Globals.user.getEmail())
                .putString("Psw", "secret1").putString("name", "Test Diver").commit();
        int id = Globals.user.getId();
        // Replacing the user proves that the id, name and history asserted below were loaded by
        // the splash from the stored login, not kept from signIn.
        Globals.user = new com.melderel.hepca.objects.User();

        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The same extra the other tests pass when they open MainActivity directly.
        assertEquals("SignIn", next.getStringExtra("From"));
        assertEquals(id, Globals.user.getId());
        assertEquals("Test Diver", Globals.user.getName());
        assertEquals("Fishing in a protected area", Globals.user.getViolationArrayList().get(0).getViolationTypeName());
        assertEquals(0, Globals.user.getBuoyArrayList().size());
        assertEquals(2, Globals.notificationArrayList.size());
        assertEquals(4, Globals.activeBuoyArrayList.size());
        assertTrue(new JSONObject(Globals.CurrentWeatherJson).has("main"));
    }

    @Test
    public void storedLoginLeavesTheSplashWhenTheWeatherOrHistoryFails() throws Exception {
        signIn();
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).edit()
                .putInt("id", Globals.user.getId()).putString("email", Globals.user.getEmail()).commit();
        String appId = Globals.OpenWeatherApiId;
        // An empty weather key makes the weather request fail. Globals is static, so the finally
        // block restores the key before later tests see the blank value.
        Globals.OpenWeatherApiId = "";
        try {
            // no weather: home opens; a second start keeps one copy of each mooring
            for (int i = 0; i < 2; i++) {
                Robolectric.buildActivity(SplashActivity.class).setup();
                assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
            }
            assertEquals(4, Globals.activeBuoyArrayList.size());
        } finally {
            Globals.OpenWeatherApiId = appId;
        }
        // no history: the login screen opens, as on a start without a stored login
        Globals.BaseUrl = unreachable();
        // unreachable() returns a port that was just closed, so the history request is refused at
        // once instead of hanging.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
