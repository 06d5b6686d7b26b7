/*
 * Runs the divers' report form through its checks in order. First come an empty comment, a refusal
 * from the server when no one is signed in, and an unknown location. Then come three sends, with
 * the green, red and black flag. Each successful send is read back from the server's active
 * reports, so the posted fields can be compared. The second test shows that a send to a closed
 * port gives the retry message and leaves the form open.
 */
package com.melderel.hepca.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;

import com.melderel.hepca.Globals;
import com.melderel.hepca.R;
import com.melderel.hepca.ServerCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DiversReportTest extends ServerCase {

    private static void click(DiversReportActivity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click runs whatever the click posted, so a dialog shown in reply is
        // there to read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject send(DiversReportActivity a) throws Exception {
        // The latest dialog before the click is kept, so the wait cannot be satisfied by the
        // success dialog of an earlier send.
        Dialog before = ShadowDialog.getLatestDialog();
        click(a, R.id.diversReport_send_btn);
        waitFor(() -> ShadowDialog.getLatestDialog() != before && dialogMessage().equals("Report submitted successfully"));
        // The first entry of the active reports is taken as the report just sent.
        return api("GET", "DiverReports/GetAllActiveDiverReports/0/1", null).getJSONArray("Content").getJSONObject(0);
    }

    @Test
    public void postsSpeedFlagCommentAndLocation() throws Exception {
        DiversReportActivity a = Robolectric.buildActivity(DiversReportActivity.class).setup().get();
        click(a, R.id.diversReport_send_btn);
        assertEquals("Please add your comment", dialogMessage());
        ((SeekBar) a.findViewById(R.id.bubble_seek_bar_speed)).setProgress(40);
        ((EditText) a.findViewById(R.id.diversReport_comments_et)).setText("Calm sea");
        // the server's refusal (no one signed in) shows and the form stays
        click(a, R.id.diversReport_send_btn);
        waitFor(() -> dialogMessage().equals("Please sign in to send a report."));
        assertFalse(a.isFinishing());
        signIn();
        // A latitude of 0 is treated by the form as no location.
        Globals.lat = 0;
        click(a, R.id.diversReport_send_btn);
        assertEquals("Location can't be detected", dialogMessage());
        Globals.lat = 27.3;

        JSONObject green = send(a);
        assertEquals(1, green.getInt("DangerousCondition"));
        assertEquals(40, green.getInt("Speed"));
        assertEquals("Calm sea", green.getString("Description"));
        assertEquals("27.3", green.getString("Latitude"));
        // The longitude is still the value set in ServerCase, read back as text.
        assertEquals("33.8116", green.getString("Longitude"));
        assertEquals(Globals.user.getId(), green.getInt("UserId"));
        // Tapping a flag chooses the danger level for the next send; the first send used the
        // default, 1.
        click(a, R.id.red_flag_iv);
        assertEquals(2, send(a).getInt("DangerousCondition"));
        click(a, R.id.black_flag_iv);
        assertEquals(3, send(a).getInt("DangerousCondition"));
    }

    @Test
    public void aSendThatCannotReachTheServerSaysTryLaterAndKeepsTheForm() throws Exception {
        signIn();
        DiversReportActivity a = Robolectric.buildActivity(DiversReportActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.diversReport_comments_et)).setText("Calm sea");
        Globals.BaseUrl = unreachable();
        click(a, R.id.diversReport_send_btn);
        waitFor(() -> dialogMessage().equals("Please try again later"));
        assertFalse(a.isFinishing());
    }
}
