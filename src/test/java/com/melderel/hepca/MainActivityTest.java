/*
 * Drives the home screen through Robolectric: home() reaches MainActivity as a user does, through
 * LoginActivity, and each test then taps tiles, drawer rows and dialogs. The tests check which
 * activity each tap starts, what text is shown and what is saved in preferences. After each tap
 * the main looper is idled, so posted work finishes before the next step. Globals is shared across
 * tests, so home() resets the city and weather fields first, and the weather failure test puts
 * OpenWeatherApiId back in a finally block.
 */
package com.melderel.hepca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melderel.hepca.activities.*;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ServerCase {

    /** Opens home as the app does: login (or, for a guest, skip) fetches the current weather. */
    public static MainActivity home(boolean signedIn) throws Exception {
        // Reset so the wait below sees fresh weather and not lists left by an earlier test; the
        // fixed city lets the city label be compared.
        Globals.currentCity = "Hurghada";
        Globals.weatherArrayList.clear();
        Globals.DAILY_WEATHER_FORCAST = null;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Only the signed-in run fills the form; the guest run taps skip instead.
        if (signedIn) {
            ((EditText) login.findViewById(R.id.userName_login_et)).setText(signIn().getEmail());
            ((EditText) login.findViewById(R.id.password_login_et)).setText("secret1");
        }
        // Login or skip starts MainActivity, and launch gets the Intent nextStarted() gives, so
        // MainActivity runs with the same extras.
        login.findViewById(signedIn ? R.id.login_btn : R.id.skip_tv).performClick();
        MainActivity main = launch(MainActivity.class, nextStarted());
        // Waits for both the 5-day list and the daily forecast, because the weather arrives after
        // the screen opens and the assertions read these globals.
        waitFor(() -> !Globals.weatherArrayList.isEmpty() && Globals.DAILY_WEATHER_FORCAST != null);
        return main;
    }

    /** Taps a view and idles, so the next tap on a bound view is not debounced. */
    public static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String started(Activity a, int id) {
        tap(a, id);
        // Only the started Intent's class name is compared; the target activity is not created.
        return nextStarted().getComponent().getClassName();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets the drawer's slide finish, as drawing frames would. */
    static boolean isOpen(DrawerLayout drawer) {
        // Advances the clock a second, then computeScroll applies the settled drawer offset before
        // isDrawerOpen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void homeShowsCurrentWeatherAndTilesOpenTheirScreens() throws Exception {
        MainActivity main = home(true);
        JSONObject now = new JSONObject(Globals.CurrentWeatherJson);
        JSONObject m = now.getJSONObject("main");
        assertEquals("Hurghada", text(main, R.id.home_img_city_tv));
        // Expected value is built from the raw JSON the way Weather.getCurrTemp does, Kelvin to
        // Celsius with one decimal plus "°C", e.g. 300.65 gives "27.5°C".
        assertEquals(Math.round((m.getDouble("temp") - 273.15) * 10) / 10.0 + "\u00B0C", text(main, R.id.home_img_temp_tv));
        // Today in local time, day and month on one line and the year on the next.
        assertEquals(new SimpleDateFormat("dd MMM\nyyyy").format(new Date()), text(main, R.id.home_img_date_tv));
        assertEquals(m.getInt("humidity") + "%", text(main, R.id.home_img_humidity_tv));
        // The JSON degree is an int; the cast to double makes the expected text end in ".0", e.g.
        // 120 gives "120.0".
        assertEquals((double) now.getJSONObject("wind").getInt("deg") + "", text(main, R.id.home_img_wind_tv));
        // Each entry of the 5-day list becomes one Weather.
        assertEquals(new JSONObject(Globals.fiveDaysWeatherJson).getJSONArray("list").length(), Globals.weatherArrayList.size());
        assertEquals(7, Globals.DAILY_WEATHER_FORCAST.getList().size());

        assertEquals(CodeOfConductActivity.class.getName(), started(main, R.id.codeOfContent_ib));
        // Mooring opens the map in buoy mode, so the extra is checked as well as the target.
        tap(main, R.id.mooring_ib);
        Intent maps = nextStarted();
        assertEquals(MapsActivity.class.getName(), maps.getComponent().getClassName());
        assertTrue(maps.getBooleanExtra("isBuoy", false));
        assertEquals(ViolationReportActivity.class.getName(), started(main, R.id.reportViolation_ib));
        assertEquals(DiversReportListActivity.class.getName(), started(main, R.id.diversReport_ib));
        assertEquals(HelpHepcaActivity.class.getName(), started(main, R.id.helpHepca_ib));
    }

    @Test
    public void guestTilesAskToSignInAndFreeTilesOpen() throws Exception {
        MainActivity main = home(false);
        // A guest tap on any of these raises the sign-in dialog, and its positive button must
        // start LoginActivity; each view is checked in turn.
        for (int id : new int[] {R.id.mooring_ib, R.id.reportViolation_ib, R.id.diversReport_ib,
                R.id.home_img_wind_tv, R.id.home_img_city_tv, R.id.home_img_temp_tv, R.id.home_img_date_tv}) {
            tap(main, id);
            assertEquals(main.getString(R.string.plz_login_to_access_service), dialogMessage());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        // These two tiles work without an account.
        assertEquals(CodeOfConductActivity.class.getName(), started(main, R.id.codeOfContent_ib));
        assertEquals(HelpHepcaActivity.class.getName(), started(main, R.id.helpHepca_ib));
    }

    @Test
    public void drawerRowsOpenScreensAndBackReturnsHomeOrAsks() throws Exception {
        MainActivity main = home(true);
        assertEquals(View.GONE, main.findViewById(R.id.menu_login).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_logout).getVisibility());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        int[][] rows = {{R.id.menu_profile, R.string.profile}, {R.id.menu_history, R.string.history},
                {R.id.menu_notification, R.string.notifications}};
        for (int[] row : rows) {
            // Opened without animation, so the row can be tapped right away; the tap must leave
            // the drawer closed.
            drawer.openDrawer(GravityCompat.START, false);
            tap(main, row[0]);
            assertEquals(main.getString(row[1]), text(main, R.id.header_title_tv));
            assertFalse(isOpen(drawer));
            // Back from a drawer screen returns home instead of exiting: the home fragment is
            // found by its tag and the frame holds one child, so no second home piles up.
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(main.getString(R.string.home), text(main, R.id.header_title_tv));
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("homeFragment").isAdded());
            assertEquals(1, ((ViewGroup) main.findViewById(R.id.content_frame)).getChildCount());
        }
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it; the next back, with it closed, asks before
        // exiting.
        main.onBackPressed();
        assertFalse(isOpen(drawer));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertEquals(main.getString(R.string.are_u_sure_want_exit), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the exit dialog finishes MainActivity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void recreatedMainShowsOneHome() {
        // After recreate the frame must still hold one child, so home is not added a second time
        // when state is restored.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("From", "Skip"))
                .setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.content_frame)).getChildCount());
    }

    @Test
    public void guestDrawerRowsPrompt() throws Exception {
        MainActivity main = home(false);
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_login).getVisibility());
        for (int id : new int[] {R.id.menu_profile, R.id.menu_history, R.id.menu_notification}) {
            tap(main, id);
            assertEquals(main.getString(R.string.plz_login_to_access_service), dialogMessage());
            // Dismissed rather than confirmed, so home stays on screen for the next row.
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertEquals(main.getString(R.string.home), text(main, R.id.header_title_tv));
        assertEquals(LoginActivity.class.getName(), started(main, R.id.menu_login));
        // Going to login from the drawer also finishes MainActivity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsSwitchesLanguageSavesItAndRestarts() throws Exception {
        MainActivity main = home(true);
        SharedPreferences prefs = main.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        String[] langs = {"ar", "en"};
        // Switches to Arabic and then back to English; each switch finishes MainActivity and
        // starts a new one with From "SignIn", which is launched so the next round taps the new
        // instance.
        for (int i = 0; i < 2; i++) {
            tap(main, R.id.menu_settings);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(i == 0 ? R.id.ar_radio_btn : R.id.en_radio_btn).performClick();
            assertEquals(i == 0, Globals.isArabic);
            assertEquals(langs[i], prefs.getString("Language", ""));
            assertTrue(main.isFinishing());
            Intent again = nextStarted();
            assertEquals("SignIn", again.getStringExtra("From"));
            main = launch(MainActivity.class, again);
            // The header title comes out in the language just chosen.
            assertEquals(i == 0 ? "\u0627\u0644\u0631\u0626\u064a\u0633\u064a\u0629" : "Home", text(main, R.id.header_title_tv));
        }
    }

    @Test
    public void socialLinksLogoutAndLogin() throws Exception {
        MainActivity main = home(true);
        // Each drawer link must open a view Intent whose host contains the matching word; the data
        // string is the failure message.
        String[] hosts = {"marine-society", "facebook", "twitter", "instagram", "youtube"};
        int[] ids = {R.id.menu_website, R.id.menu_facebook, R.id.menu_twitter, R.id.menu_instagram, R.id.menu_youtube};
        for (int i = 0; i < 5; i++) {
            tap(main, ids[i]);
            Intent view = nextStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertTrue(view.getDataString(), view.getData().getHost().contains(hosts[i]));
        }
        SharedPreferences login = main.getSharedPreferences("Login", Context.MODE_PRIVATE);
        // The signed-in home has a saved email, so the check after logout is meaningful.
        assertFalse(login.getString("email", "").isEmpty());
        tap(main, R.id.menu_logout);
        // A missing key would give "x", so "" proves both email and password are still stored but
        // empty.
        assertEquals("", login.getString("email", "x") + login.getString("Psw", "x"));
        assertEquals(0, Globals.user.getId());
        assertEquals(main.getString(R.string.you_logged_out), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_login).getVisibility());
        // After logout the logout row is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.menu_logout).getVisibility());
        assertEquals(LoginActivity.class.getName(), started(main, R.id.menu_login));
    }

    @Test
    public void weatherFailuresLeaveHomeUsable() throws Exception {
        // A blank current weather and a blank API id are expected to make the weather fetch fail;
        // home must then show the try-later dialog, hide its progress and keep its tiles working.
        Globals.CurrentWeatherJson = "";
        String appId = Globals.OpenWeatherApiId;
        Globals.OpenWeatherApiId = "";
        try {
            MainActivity main = launch(MainActivity.class, new Intent().putExtra("From", "Skip"));
            assertEquals(main.getString(R.string.try_later), dialogMessage());
            waitFor(() -> !main.mProgress.isShowing());
            assertEquals(CodeOfConductActivity.class.getName(), started(main, R.id.codeOfContent_ib));
        } finally {
            // Restored in finally because Globals outlives this test and later tests fetch weather
            // with it.
            Globals.OpenWeatherApiId = appId;
        }
    }
}
