/*
 * Exercises the login screen against the test server behind ServerCase. A helper builds a
 * LoginActivity, types the credentials and presses the login button. Each test then checks the
 * next started activity, the shared Globals and the "Login" preferences. A good login restores the
 * user's id and notification and stores the email, id and birth date but not the password. Bad
 * input shows a dialog and starts nothing, and skipping opens the main screen as a guest.
 */
package com.melderel.hepca.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.melderel.hepca.Globals;
import com.melderel.hepca.MainActivity;
import com.melderel.hepca.R;
import com.melderel.hepca.ServerCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends ServerCase {

    /**
     * Each call builds a fresh activity, so repeated calls in one test see whatever earlier logins
     * left in Globals; server results are awaited by the caller, not here.
     */
    private LoginActivity login(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.userName_login_et)).setText(email);
        ((EditText) activity.findViewById(R.id.password_login_et)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    @Test
    public void registeredUserLogsInWithHistoryAndStoredLogin() throws Exception {
        String email = signIn().getEmail();
        int id = Globals.user.getId();
        // A blank user replaces the signed-in one, so the id checked below can only have come from
        // this login.
        Globals.user = new com.melderel.hepca.objects.User();

        LoginActivity activity = login(email, "secret1");
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SignIn", next.getStringExtra("From"));
        assertEquals(id, Globals.user.getId());
        assertEquals(1, Globals.notificationArrayList.size());
        SharedPreferences stored = activity.getSharedPreferences("Login", Context.MODE_PRIVATE);
        assertEquals(email, stored.getString("email", ""));
        assertEquals(id, stored.getInt("id", 0));
        assertEquals("1990-05-20", stored.getString("age", ""));
        // The password must not be stored under any key of the preferences.
        assertFalse(stored.getAll().containsValue("secret1"));

        // logging in again keeps one copy of each mooring
        login(email, "secret1");
        // The second start is consumed so the count below reflects the data loaded by the second
        // login.
        nextStarted();
        assertEquals(4, Globals.activeBuoyArrayList.size());
    }

    @Test
    public void eachFaultShowsItsMessage() throws Exception {
        String email = signIn().getEmail();
        Globals.user = new com.melderel.hepca.objects.User();
        // Empty and badly formed emails fail local checks, so their dialogs are read at once; the
        // wrong password needs waitFor because its message comes back from the server.
        LoginActivity activity = login("", "secret1");
        assertEquals(activity.getString(R.string.plz_enter_username_password), dialogMessage());
        login("not-an-email", "secret1");
        assertEquals(activity.getString(R.string.invalid_email_format_message), dialogMessage());
        login(email, "wrong1");
        waitFor(() -> "The email or password is incorrect.".equals(dialogMessage()));
        // After the refused login no activity is started and the user keeps the blank id 0 set
        // above.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertEquals(0, Globals.user.getId());
    }

    @Test
    public void skipOpensMainAsGuestWithLoginRow() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.skip_tv).performClick();
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = launch(MainActivity.class, next);
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.menu_login).getVisibility());
        assertEquals(0, Globals.user.getId());
        // Weather data is loaded even for a guest, and its city name is Hurghada.
        assertEquals("Hurghada", new org.json.JSONObject(Globals.CurrentWeatherJson).optString("name"));
    }
}
