/*
 * Checks the code-of-conduct list and its detail screen against the server. Rows come in pages,
 * and a type heading shows only above the first row of each type. Texts follow Globals.isArabic, a
 * tapped row opens its details with a downloaded image, and a failed page can be retried by
 * scrolling again. Each test reaches the list through open(), which goes through the home screen's
 * button and waits for the first page. Rows are read with texts(), so hidden headings drop out.
 */
package com.melderel.hepca.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.melderel.hepca.Globals;
import com.melderel.hepca.MainActivity;
import com.melderel.hepca.R;
import com.melderel.hepca.ServerCase;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CodeOfConductTest extends ServerCase {

    /**
     * Builds a fresh row view from the adapter instead of reading the list's children, so rows off
     * screen can be checked too.
     */
    private static String row(ListView list, int i) {
        return texts(list.getAdapter().getView(i, null, list));
    }

    private static CodeOfConductActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("From", "SignIn")).setup().get();
        main.findViewById(R.id.codeOfContent_ib).performClick();
        CodeOfConductActivity coc = launch(CodeOfConductActivity.class, nextStarted());
        // The first page the server returns holds ten rows; later counts are compared against it.
        waitFor(() -> coc.adapter.getCount() == 10);
        return coc;
    }

    @Test
    public void pagesWithOneHeadingPerTypeAndRowOpensDetails() {
        CodeOfConductActivity coc = open();
        ListView list = coc.findViewById(R.id.lv);
        // Row 0 carries the "Diving" heading. Row 1 has the same type, so its heading view is not
        // visible and texts() leaves it out.
        assertEquals("Diving\nControl your buoyancy\n2017-01-10\nStay off the reef: one kick of a fin can break decades of coral growth.\n", row(list, 0));
        assertEquals("Do not touch\n2017-01-11\nLook, do not touch corals, fish or turtles.\n", row(list, 1));
        assertTrue(row(list, 4).startsWith("Snorkeling\nNever stand on the reef\n"));
        assertTrue(row(list, 7).startsWith("Boating\nUse the mooring buoys\n"));
        // Selecting the last loaded row brings the end of the list into view, which makes the
        // screen ask for the next page; two more rows arrive.
        list.setSelection(9);
        waitFor(() -> coc.adapter.getCount() == 12);
        // the second page keeps the type seen on the first page: no second "Boating" heading
        assertTrue(row(list, 10).startsWith("Report damaged moorings\n2017-01-20\n"));

        // Row 4 is the first Snorkeling row; its details screen shows the same title, date and
        // text under the screen's own title.
        shadowOf(list).performItemClick(4);
        CodeOfConductDetailsActivity details = launch(CodeOfConductDetailsActivity.class, nextStarted());
        assertEquals("Code of conduct details\nNever stand on the reef\n2017-01-14\n"
                + "Float over the reef; rest on sand or at the boat.\n", texts(details.getWindow().getDecorView()));
        ImageView image = details.findViewById(R.id.codeOfContentDetails_image_iv);
        // The image is fetched on another thread. Each pass advances the looper clock 300 ms, so
        // posted or delayed work that sets the drawable can run.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return image.getDrawable() instanceof BitmapDrawable;
        });
        // Width 8 is that of the image the test server serves, proving the downloaded bitmap is in
        // the view.
        assertEquals(8, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void arabicHeadingsAndDetails() {
        // Set before open(), so the adapter is built with Arabic texts from the first row.
        Globals.isArabic = true;
        CodeOfConductActivity coc = open();
        ListView list = coc.findViewById(R.id.lv);
        assertTrue(row(list, 0).startsWith("الغوص\nتحكم في طفوك\n"));
        assertTrue(row(list, 1).startsWith("لا تلمس\n"));
        assertTrue(row(list, 4).startsWith("السنوركل\n"));
        shadowOf(list).performItemClick(1);
        CodeOfConductDetailsActivity details = launch(CodeOfConductDetailsActivity.class, nextStarted());
        assertTrue(texts(details.getWindow().getDecorView()).contains("\nلا تلمس\n2017-01-11\nانظر ولا تلمس"));
    }

    @Test
    public void aFailedPageSaysTryLaterAndTheNextScrollLoadsItThenTheEndIsAskedOnce() throws Exception {
        CodeOfConductActivity coc = open();
        ListView list = coc.findViewById(R.id.lv);
        String server = Globals.BaseUrl;
        // The second page is requested from a closed port, so it fails at once.
        Globals.BaseUrl = unreachable();
        list.setSelection(9);
        waitFor(() -> dialogMessage().equals("Please try again later"));
        // After the failure, no loading footer is left on the list.
        assertEquals(0, list.getFooterViewsCount());
        Globals.BaseUrl = server;
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With the dialog dismissed and the address restored, scrolling to the end again requests
        // the same page and gets its two rows.
        list.setSelection(9);
        waitFor(() -> coc.adapter.getCount() == 12);
        // at the end of the list an empty page leaves the flag set, so the end is not asked again
        list.setSelection(11);
        waitFor(() -> coc.flag_loading && list.getFooterViewsCount() == 0);
    }

    @Test
    public void tappingTheLoadingRowOpensNothing() throws Exception {
        CodeOfConductActivity coc = open();
        ListView list = coc.findViewById(R.id.lv);
        // A server that accepts connections but never answers keeps the next page loading, so the
        // footer row stays on screen for the tap.
        try (ServerSocket silent = silentApi()) {
            // Scrolls one list height per pass until the footer is shown; the scroll also triggers
            // the page request.
            waitFor(() -> {
                list.scrollListBy(list.getHeight());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return coc.loadMoreView.isShown();
            });
            // The touch lands one pixel below the footer's top, inside the loading row.
            float x = coc.loadMoreView.getWidth() / 2f, y = coc.loadMoreView.getTop() + 1;
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // No activity was started, so the loading row is not handled as an item.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        // Leaving the try block closes the silent server, which fails the pending request; the
        // footer is then taken away.
        waitFor(() -> list.getFooterViewsCount() == 0);
    }
}
