/*
 * Tests the sign-up form. open() loads the job and nationality lists through the splash screen,
 * then reaches RegisterationActivity from the login screen's sign-up link. submit fills the six
 * text fields and two spinners in FIELDS order and presses sign up. The tests check that a full
 * registration is stored both in preferences and on the server, that a new user starts without the
 * previous user's data after logout, and that each invalid field shows its own dialog.
 */
package com.melderel.hepca.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.melderel.hepca.Globals;
import com.melderel.hepca.MainActivity;
import com.melderel.hepca.R;
import com.melderel.hepca.ServerCase;
import com.melderel.hepca.SplashActivity;
import com.melderel.hepca.fragments.HistoryFragmentTest;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterationActivityTest extends ServerCase {
    /**
     * submit relies on this order: the first six ids are text fields and the last two are spinners
     * whose values are positions passed as strings.
     */
    static final int[] FIELDS = {R.id.userName_register_et, R.id.password_register_et,
            R.id.confirm_password_register_et, R.id.email_register_et, R.id.mobile_register_et,
            R.id.city_register_et, R.id.registration_spinner, R.id.nationalit_spinner};
    /**
     * Set by the latest open() and used by the other helpers and the tests.
     */
    RegisterationActivity form;

    /** Loads the lists as the app starts, then opens sign-up from the login screen. */
    private void open() {
        // The lists are cleared first so the wait below only passes once this splash start has
        // refilled them, with four entries each.
        Globals.jobsArrayList.clear();
        Globals.NationalitiesArrayList.clear();
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> Globals.jobsArrayList.size() == 4 && Globals.NationalitiesArrayList.size() == 4);
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.signup_tv).performClick();
        form = launch(RegisterationActivity.class, nextStarted());
    }

    private void pickBirthDate(int year) {
        form.findViewById(R.id.age_register_et).performClick();
        // The latest dialog is the date picker opened by the click on the age field.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so month 4, day 20 is 20 May, which is stored as "1990-05-20".
        picker.updateDate(year, 4, 20);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's date callback fill the age field before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * values needs at least eight entries in FIELDS order, and entries 6 and 7 must parse as
     * integers.
     */
    private void submit(String... values) {
        for (int i = 0; i < 6; i++)
            ((TextView) form.findViewById(FIELDS[i])).setText(values[i]);
        for (int i = 6; i < 8; i++)
            ((Spinner) form.findViewById(FIELDS[i])).setSelection(Integer.parseInt(values[i]));
        // Idling before the click delivers the spinner selections so the form sees them.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.signup_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String items(Spinner spinner) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < spinner.getCount(); i++)
            out.append(spinner.getItemAtPosition(i)).append(';');
        return out.toString();
    }

    @Test
    public void validFormRegistersStoresLoginAndOpensMain() throws Exception {
        open();
        assertEquals("Select job;Diving instructor;Boat captain;Tourist;Other;",
                items(form.findViewById(R.id.registration_spinner)));
        assertEquals("Select nationality;Egyptian;German;British;Italian;",
                items(form.findViewById(R.id.nationalit_spinner)));
        pickBirthDate(1990);
        // The age field shows the current year minus the birth year, not the date.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1990),
                ((TextView) form.findViewById(R.id.age_register_et)).getText().toString());
        // nanoTime keeps the email unique from run to run, so the server does not refuse it as
        // already registered.
        String email = "jane" + System.nanoTime() + "@example.com";
        // The mobile number is left empty and accepted; spinner positions 2 and 3 are Boat captain
        // and British, stored as JobId 2 and NationalityId 3.
        submit("Jane O'Neil", "secret1", "secret1", email, "", "Dahab", "2", "3");

        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SignIn", next.getStringExtra("From"));
        assertEquals(form.getString(R.string.you_succes_registered), ShadowToast.getTextOfLatestToast());
        SharedPreferences stored = form.getSharedPreferences("Login", 0);
        assertEquals(email, stored.getString("email", ""));
        assertEquals("1990-05-20", stored.getString("age", ""));
        assertFalse(stored.getAll().containsValue("secret1"));
        assertEquals(Globals.user.getId(), stored.getInt("id", 0));
        // Logging in through the API reads back the record the server stored for this sign-up.
        JSONObject user = api("POST", "Users/Login", new JSONObject().put("Email", email)
                .put("Password", "secret1")).getJSONObject("Content");
        assertEquals(Globals.user.getId(), user.getInt("Id"));
        // The picked date comes back from the server as a midnight timestamp.
        assertEquals("Jane O'Neil|Dahab|2|3|1990-05-20T00:00:00", user.getString("Name") + "|"
                + user.get("City") + "|" + user.get("JobId") + "|" + user.get("NationalityId")
                + "|" + user.get("Birthdate"));
    }

    @Test
    public void signUpAfterAnotherUserLoggedOutStartsWithOnlyTheNewUsersData() throws Exception {
        signIn();
        // The previous user has one violation before logging out, so a leak into the new user
        // would show as a non-zero total below.
        HistoryFragmentTest.post("Violations/PostViolation", "old", 1);
        MainActivity first = HistoryFragmentTest.start();
        assertEquals(1, Globals.user.getViolationArrayList().size());
        HistoryFragmentTest.tap(first.findViewById(R.id.menu_logout));
        open();
        submit("Jane Diver", "secret1", "secret1", "jane" + System.nanoTime() + "@example.com", "", "Dahab", "1", "1");
        nextStarted();
        assertEquals(0, Globals.user.getViolationArrayList().size() + Globals.notificationArrayList.size());
    }

    @Test
    public void eachFaultShowsItsMessage() throws Exception {
        String taken = signIn().getEmail();
        open();
        String[] valid = {"Jane Diver", "secret1", "secret1", "jane@example.com", "01001234567", "Hurghada", "1", "1"};
        // Each row gives a field index, a bad value and the expected message; only one field is
        // wrong per submit, so each message belongs to that field.
        Object[][] faults = {{0, "", R.string.please_enter_your_full_name_message},
                {0, "J4ne", R.string.invalid_name_format_message},
                {1, "", R.string.please_enter_password_message},
                {2, "", R.string.please_enter_confirm_password_message},
                {2, "secret2", R.string.passwords_does_not_match_message},
                {3, "jane@example", R.string.invalid_email_format_message},
                {4, "12345", R.string.invalid_phone_format_message},
                {6, "0", R.string.please_select_job_message},
                {7, "0", R.string.please_select_nationality},
                {5, "", R.string.enter_city}};
        for (Object[] fault : faults) {
            // Cloning keeps valid untouched for the next row.
            String[] values = valid.clone();
            values[(int) fault[0]] = (String) fault[1];
            submit(values);
            assertEquals(form.getString((int) fault[2]), dialogMessage());
        }
        // The birth-date check runs when the date is picked, with no submit, and a date in the
        // current year is refused.
        pickBirthDate(Calendar.getInstance().get(Calendar.YEAR));
        assertEquals(form.getString(R.string.select_valid_birthday_message), dialogMessage());

        // A taken email passes every local check, so the refusal comes from the server and no
        // activity is started.
        valid[3] = taken;
        submit(valid);
        waitFor(() -> "This email is already registered.".equals(dialogMessage()));
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
