/*
 * Signs in, opens MainActivity as after a sign-in, and checks the profile fragment. The fields
 * show the stored user, with the birth date shown as an age, and the date picker starts on the
 * stored birth date. A badly formed phone number brings up an alert, and a valid edit is saved on
 * the server, in the "Login" preferences and in Globals.user. A later edit that picks no date
 * keeps the birth date. The helpers click and then idle the main looper, so dialogs and fragment
 * changes run before anything is read.
 */
package com.melderel.hepca.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.TextView;

import com.melderel.hepca.Globals;
import com.melderel.hepca.MainActivity;
import com.melderel.hepca.R;
import com.melderel.hepca.ServerCase;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ProfileFragmentTest extends ServerCase {
    /**
     * Set by the test before any helper is used.
     */
    MainActivity main;

    private TextView field(int id) {
        return main.findViewById(id);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the profile from the drawer and its birth date picker; returns the picker's date. */
    private DatePickerDialog openPicker() {
        click(R.id.menu_profile);
        click(R.id.birthDate_profile_et);
        // The cast fails if the latest dialog is not the date picker.
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    private static String date(DatePicker picker) {
        // DatePicker months count from 0, so "1990/4/20" is 20 May 1990.
        return picker.getYear() + "/" + picker.getMonth() + "/" + picker.getDayOfMonth();
    }

    private static String message() {
        // Yields "null" when the dialog has no message, so the wait in the test keeps polling
        // until the success text appears.
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    @Test
    public void showsStoredUserAndSavesCheckedEdit() throws Exception {
        String email = signIn().getEmail();
        main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("From", "SignIn"));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        DatePickerDialog picker = openPicker();
        // The expected age is the current year minus 1990.
        assertEquals("Test Diver\n" + email + "\nHurghada\n01001234567\n" + (year - 1990), field(R.id.name_profile_et).getText()
                + "\n" + field(R.id.email_profile_et).getText() + "\n" + field(R.id.city_profile_et).getText()
                + "\n" + field(R.id.mobile_profile_et).getText() + "\n" + field(R.id.birthDate_profile_et).getText());
        assertEquals("1990/4/20", date(picker.getDatePicker()));
        // Month 0 is January. Confirming makes the field show the current year minus 1985.
        picker.updateDate(1985, 0, 15);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(year - 1985), field(R.id.birthDate_profile_et).getText().toString());

        // The apostrophe checks that the name survives the round trip to the server.
        field(R.id.name_profile_et).setText("Jane O'Neil");
        field(R.id.city_profile_et).setText("Dahab");
        field(R.id.mobile_profile_et).setText("12345");
        click(R.id.editProfile_btn);
        assertEquals(main.getString(R.string.invalid_phone_format_message), message());
        field(R.id.mobile_profile_et).setText("01112223334");
        click(R.id.editProfile_btn);
        waitFor(() -> main.getString(R.string.successuflly_profile_updated).equals(message()));

        // Signs in directly through the API to read what the server saved; Birthdate comes back
        // with a time part.
        JSONObject user = api("POST", "Users/Login", new JSONObject().put("Email", email)
                .put("Password", "secret1")).getJSONObject("Content");
        assertEquals("Jane O'Neil|Dahab|01112223334|1985-01-15T00:00:00", user.get("Name") + "|"
                + user.get("City") + "|" + user.get("PhoneNumber") + "|" + user.get("Birthdate"));
        // Read under the keys the app writes, including "phonNumber".
        SharedPreferences stored = main.getSharedPreferences("Login", 0);
        assertEquals("Jane O'Neil|Dahab|01112223334", stored.getString("name", "") + "|"
                + stored.getString("city", "") + "|" + stored.getString("phonNumber", ""));
        assertEquals("Jane O'Neil", Globals.user.getName());
        // The profile opened again starts its picker on the stored (edited) date.
        assertEquals("1985/0/15", date(openPicker().getDatePicker()));

        // an edit that picks no date keeps the stored birth date
        ShadowDialog.getLatestDialog().dismiss();
        field(R.id.city_profile_et).setText("Marsa Alam");
        click(R.id.editProfile_btn);
        waitFor(() -> "Marsa Alam".equals(Globals.user.getCity()));
        // The "age" key holds the birth date as MM-dd-yyyy.
        assertEquals("01-15-1985", stored.getString("age", ""));
        assertEquals("1985/0/15", date(openPicker().getDatePicker()));
    }
}
