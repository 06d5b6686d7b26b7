/*
 * Tests the violation report screen, reached from the main screen after sign-in. open() copies the
 * server's active violation types into Globals before building MainActivity. Helpers press dialog
 * buttons, click views and feed fake camera or gallery results back to the activity, idling the
 * main looper each time so handlers run. The tests cover the local checks, adding and removing
 * attachments, and which attachment ids reach the server after failed sends. They also cover the
 * camera permission request.
 */
package com.melderel.hepca.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.melderel.hepca.Globals;
import com.melderel.hepca.MainActivity;
import com.melderel.hepca.R;
import com.melderel.hepca.ServerCase;
import com.melderel.hepca.objects.ViolationType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ViolationReportTest extends ServerCase {

    /**
     * Acts on the newest AlertDialog, so it must be called right after the dialog to be answered
     * opens.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The attachment button opens a chooser; the tests use the positive button with camera results
     * and the negative one with gallery URIs, then answer the started intent with RESULT_OK.
     */
    private static void attach(Activity a, int button, Intent result) {
        click(a, R.id.violationReport_attachment_btn);
        press(button);
        shadowOf(a).receiveResult(nextStarted(), Activity.RESULT_OK, result);
    }

    /**
     * A camera result carries a square bitmap of size pixels per side under the "data" extra.
     */
    private static Intent camera(int size) {
        return new Intent().putExtra("data", Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888));
    }

    private ViolationReportActivity open() throws Exception {
        signIn();
        // The types come straight from the server so the spinner has real ids and both English and
        // Arabic names.
        JSONArray types = api("GET", "ViolationTypes/GetActiveViolationTypes/true", null).getJSONArray("Content");
        Globals.violationTypeArrayList.clear();
        for (int i = 0; i < types.length(); i++) {
            ViolationType t = new ViolationType();
            t.setId(types.getJSONObject(i).getString("Id"));
            t.setNameEn(types.getJSONObject(i).getString("Name"));
            t.setNameAr(types.getJSONObject(i).getString("Name_Ar"));
            Globals.violationTypeArrayList.add(t);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("From", "SignIn")).setup().get();
        main.findViewById(R.id.reportViolation_ib).performClick();
        return launch(ViolationReportActivity.class, nextStarted());
    }

    @Test
    public void reportWithAttachmentsPostsTheirIds() throws Exception {
        ViolationReportActivity a = open();
        click(a, R.id.violationReport_send_btn);
        // The local checks run in order: type, then message, then location.
        assertEquals("Select violation type", dialogMessage());
        ((Spinner) a.findViewById(R.id.violationReport_spinner)).setSelection(2);
        click(a, R.id.violationReport_send_btn);
        assertEquals("Please enter your message", dialogMessage());
        ((EditText) a.findViewById(R.id.violationReport_et)).setText("Nets on the reef");
        // A latitude of 0 counts as no location; 27.2 is set afterwards and is the latitude the
        // server stores.
        Globals.lat = 0;
        click(a, R.id.violationReport_send_btn);
        assertEquals("Location can't be detected", dialogMessage());
        Globals.lat = 27.2;

        // A 3x3 camera photo is added first, then a 5x4 PNG that the content resolver returns for
        // the gallery URI.
        attach(a, DialogInterface.BUTTON_POSITIVE, camera(3));
        Bitmap photo = Bitmap.createBitmap(5, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/1");
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        attach(a, DialogInterface.BUTTON_NEGATIVE, new Intent().setData(uri));
        ListView list = a.findViewById(R.id.attachments_lv);
        // Row 0 is the camera photo; after it is removed, the gallery one keeps its label
        // "Attachment 2", so labels follow the order of adding.
        shadowOf(list).performItemClick(0);
        assertEquals("Remove this attachment?", dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Attachment 2", list.getAdapter().getItem(0));

        click(a, R.id.violationReport_send_btn);
        waitFor(() -> dialogMessage().equals("Report submitted successfully"));
        JSONObject v = api("GET", "Violations/GetViolationsByUser/" + Globals.user.getId() + "/0/10", null)
                .getJSONArray("Content").getJSONObject(0);
        assertEquals("Fishing in a protected area", v.getString("ViolationTypeName"));
        assertEquals("Nets on the reef", v.getString("Description"));
        assertEquals("27.2", v.getString("Latitude"));
        assertEquals(1, v.getJSONArray("AttachmentIDs").length());
        // the gallery photo is sent, not the removed camera one
        byte[] sent = Base64.decode(api("GET", "Violations/GetViolationAttachments/" + v.getInt("Id"), null).getString("content"), 0);
        // A height of 4 identifies the 5x4 gallery photo rather than the 3x3 camera one.
        assertEquals(4, BitmapFactory.decodeByteArray(sent, 0, sent.length).getHeight());
        // Confirming the success dialog finishes the report screen.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedSendsSaySoAndTheLastSendCarriesOnlyItsOwnIds() throws Exception {
        ViolationReportActivity a = open();
        int id = Globals.user.getId();
        ((Spinner) a.findViewById(R.id.violationReport_spinner)).setSelection(1);
        ((EditText) a.findViewById(R.id.violationReport_et)).setText("Anchor on coral");
        attach(a, DialogInterface.BUTTON_POSITIVE, camera(2));
        attach(a, DialogInterface.BUTTON_POSITIVE, camera(3));
        String api = Globals.BaseUrl;
        // The unreachable base URL makes the first send fail with try_later.
        Globals.BaseUrl = unreachable();
        click(a, R.id.violationReport_send_btn);
        waitFor(() -> a.getString(R.string.try_later).equals(dialogMessage()));
        // the uploads succeed and the post is refused
        Globals.BaseUrl = api;
        // With id 0 the server refuses the post, so its message is shown.
        Globals.user.setId(0);
        click(a, R.id.violationReport_send_btn);
        waitFor(() -> "Please sign in to send a report.".equals(dialogMessage()));
        Globals.user.setId(id);
        click(a, R.id.violationReport_send_btn);
        waitFor(() -> dialogMessage().equals("Report submitted successfully"));
        JSONObject v = api("GET", "Violations/GetViolationsByUser/" + id + "/0/1", null)
                .getJSONArray("Content").getJSONObject(0);
        // The final report lists two ids, matching the two attachments, even after two earlier
        // tries.
        assertEquals(2, v.getJSONArray("AttachmentIDs").length());
    }

    @Test
    public void cameraPermissionFirstAndEveryAttachmentUploaded() throws Exception {
        // With Arabic on, the spinner shows Arabic type names while the server still records the
        // English name.
        Globals.isArabic = true;
        ViolationReportActivity a = open();
        // The dialog present before the click, so the asserts can show that no chooser opens while
        // the camera permission is missing.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(a.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        click(a, R.id.violationReport_attachment_btn);
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // A denied result opens no dialog; only the granted result below opens the chooser.
        a.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(before, ShadowDialog.getLatestDialog());
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Pick an attachment", dialogMessage());
        // a cancelled camera adds nothing
        press(DialogInterface.BUTTON_POSITIVE);
        // A cancelled camera result with no data leaves the adapter empty.
        shadowOf(a).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        assertEquals(0, a.adapter.getCount());

        attach(a, DialogInterface.BUTTON_POSITIVE, camera(2));
        attach(a, DialogInterface.BUTTON_POSITIVE, camera(3));
        Spinner types = a.findViewById(R.id.violationReport_spinner);
        assertEquals("الرسو على الشعاب", types.getAdapter().getItem(1));
        types.setSelection(1);
        ((EditText) a.findViewById(R.id.violationReport_et)).setText("Anchor on coral");
        click(a, R.id.violationReport_send_btn);
        waitFor(() -> dialogMessage().equals("Report submitted successfully"));
        JSONObject v = api("GET", "Violations/GetViolationsByUser/" + Globals.user.getId() + "/0/1", null)
                .getJSONArray("Content").getJSONObject(0);
        assertEquals("Anchoring on the reef", v.getString("ViolationTypeName"));
        assertEquals(2, v.getJSONArray("AttachmentIDs").length());
    }
}
