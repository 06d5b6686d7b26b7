/*
 * Tests the divers' report list against the server. Rows show name, speed and text, with a flag
 * icon for the danger level, and the newest report comes first. The list reloads when the screen
 * returns, a closed screen gets no dialog from a late reply, and pages load on scroll with a retry
 * after a failure. Reports are added through the API with post(), so the list has known content
 * before the screen opens.
 */
package com.melderel.hepca.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.melderel.hepca.Globals;
import com.melderel.hepca.MainActivity;
import com.melderel.hepca.R;
import com.melderel.hepca.ServerCase;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class DiversReportListTest extends ServerCase {

    /**
     * The flag is sent as DangerousCondition, and the tests pair 1, 2 and 3 with the green, red
     * and black icons. Speed is fixed, so every row shows 30.
     */
    private static void post(int flag, String text) throws Exception {
        api("POST", "DiverReports/PostDiverReport", new JSONObject().put("UserId", Globals.user.getId())
                .put("Speed", 30).put("DangerousCondition", flag).put("Description", text)
                .put("Latitude", "27.1").put("Longitude", "33.9"));
    }

    /**
     * Compares the pixels of the row's icon with the decoded resource, since the view keeps no
     * record of which drawable id it was given.
     */
    private static boolean flag(View row, int drawable) {
        ImageView icon = row.findViewById(R.id.singleItem_diversReport_icon);
        return ((BitmapDrawable) icon.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(row.getResources(), drawable));
    }

    @Test
    public void reportsWithFlagsAddAndReloadOnReturn() throws Exception {
        signIn();
        post(2, "Strong current");
        post(3, "Storm");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("From", "SignIn")).setup().get();
        main.findViewById(R.id.diversReport_ib).performClick();
        ActivityController<DiversReportListActivity> screen =
                Robolectric.buildActivity(DiversReportListActivity.class, nextStarted()).setup();
        DiversReportListActivity list = screen.get();
        waitFor(() -> list.adapter.getCount() >= 2);
        // The report posted last is at index 0, so the list shows the newest first.
        View storm = list.adapter.getView(0, null, null), current = list.adapter.getView(1, null, null);
        assertEquals("Test Diver\n30\nStorm\n", texts(storm));
        assertEquals("Test Diver\n30\nStrong current\n", texts(current));
        assertTrue(flag(storm, R.drawable.flag_black_icon));
        assertTrue(flag(current, R.drawable.flag_red_icon));

        list.findViewById(R.id.diversReportList_add_btn).performClick();
        assertEquals(DiversReportActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Pausing and stopping take the place of leaving for the add form. A report posted
        // meanwhile must appear after the restart, which shows the list is fetched again on
        // return.
        screen.pause().stop();
        post(1, "Calm");
        screen.restart().start().resume();
        waitFor(() -> texts(list.adapter.getView(0, null, null)).equals("Test Diver\n30\nCalm\n"));
        assertTrue(flag(list.adapter.getView(0, null, null), R.drawable.flag_green_icon));
    }

    @Test
    public void aClosedScreenGetsNoLateReply() throws Exception {
        // Requests to this server are accepted but never answered, so the list's first load is
        // still waiting when the screen is destroyed and the socket closed.
        ServerSocket silent = silentApi();
        ActivityController<DiversReportListActivity> screen = Robolectric.buildActivity(DiversReportListActivity.class).setup();
        destroyThenFail(screen, silent);
        // no dialog opens after the closed screen's progress
        assertEquals(screen.get().getString(R.string.dialog_loading), dialogMessage());
    }

    @Test
    public void aFailedPageSaysTryLaterAndTheNextScrollLoadsItThenTheEndIsAskedOnce() throws Exception {
        signIn();
        // 101 reports fill a first page of 100 and leave one for the next page.
        for (int i = 0; i < 101; i++)
            post(1, "Report " + i);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("From", "SignIn")).setup().get();
        main.findViewById(R.id.diversReport_ib).performClick();
        DiversReportListActivity list = launch(DiversReportListActivity.class, nextStarted());
        waitFor(() -> list.adapter.getCount() == 100);
        String server = Globals.BaseUrl;
        Globals.BaseUrl = unreachable();
        // Selecting the hundredth row brings the end of the list into view, which asks the closed
        // port for the second page.
        list.listView.setSelection(99);
        waitFor(() -> dialogMessage().equals("Please try again later"));
        Globals.BaseUrl = server;
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        list.listView.setSelection(99);
        // A count above 100 shows the retried page arrived.
        waitFor(() -> list.adapter.getCount() > 100);
        // at the end of the list an empty page leaves the flag set, so the end is not asked again
        waitFor(() -> {
            // The last row is selected again on every pass, keeping the end in view while the
            // empty page comes back.
            list.listView.setSelection(list.adapter.getCount() - 1);
            return list.isLoading && list.listView.getFooterViewsCount() == 0;
        });
    }
}
