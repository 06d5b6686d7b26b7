/*
 * Runs the app from SplashActivity under Robolectric against StandInServer, with location
 * permission granted and a GPS fix set, and follows each activity the app starts until no new one
 * starts for a while. It then prints the class name of the screen it reached and the text of every
 * visible, non-empty TextView on it. The proxy properties route plain HTTP requests through the
 * local server's port.
 */
package com.melderel.hepca;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Starts the stand-in servers, then the app from its launcher activity under Robolectric, with
 * location granted and set, and prints the screen it reaches. Run: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        Globals.BaseUrl = "http://localhost:" + server.port() + "/api/";

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // GPSTracker reads the last known GPS location first, so the app gets these coordinates
        // without waiting for a fix.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(27.2579);
        location.setLongitude(33.8116);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each activity the app starts is created as Android would, until nothing new starts.
        for (int quiet = 0; quiet < 40; quiet++) {
            // Each pass moves the main looper's clock forward 100 ms, running delayed posts, and
            // sleeps 50 ms so replies from other threads can arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            Intent next = shadowOf(app).getNextStartedActivity();
            // A newly started activity resets the count, so the loop ends only after 40 passes in
            // a row with nothing new, at least two seconds of sleep.
            if (next != null) {
                Class<? extends Activity> type =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                quiet = 0;
            }
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
