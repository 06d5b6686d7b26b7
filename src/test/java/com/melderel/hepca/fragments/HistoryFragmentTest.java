/*
 * Exercises the paged history and notification lists against the test server. Each test signs in,
 * posts reports straight to the API in parallel, restarts the app from the splash with the stored
 * login, and opens a drawer item. It then scrolls each list to its end to pull the next page,
 * waiting for the footer to go away. The expected counts show the page sizes: violations arrive
 * 100 and then 10 at a time, and notifications 10 at a time. start, post and tap are public for
 * use by other tests.
 */
package com.melderel.hepca.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.melderel.hepca.Globals;
import com.melderel.hepca.MainActivity;
import com.melderel.hepca.R;
import com.melderel.hepca.ServerCase;
import com.melderel.hepca.SplashActivity;
import com.melderel.hepca.activities.DetailsActivity;
import com.melderel.hepca.objects.User;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HistoryFragmentTest extends ServerCase {

    /** Stores the signed-in user's login and starts the app from its launcher, as on a return. */
    public static MainActivity start() {
        // commit writes synchronously, so the splash can read the login. Globals.user is then
        // reset, which means only the stored login can bring the user back.
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", 0).edit()
                .putInt("id", Globals.user.getId()).putString("email", Globals.user.getEmail()).commit();
        Globals.user = new User();
        // The splash starts MainActivity, and that intent is the one launched.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return launch(MainActivity.class, nextStarted());
    }

    /** Posts n reports of the signed-in user, text0 to text(n-1), straight to the server at once. */
    public static void post(String path, String text, int n) throws Exception {
        List<Callable<JSONObject>> posts = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Descriptions run from text + 0 up, for example "v0" to "v111".
            JSONObject body = new JSONObject().put("UserId", Globals.user.getId()).put("ViolationTypeId", 2)
                    .put("Description", text + i).put("Latitude", "27.2").put("Longitude", "33.9");
            posts.add(() -> api("POST", path, body));
        }
        // All posts run at once, so the server receives them in no fixed order. get() rethrows any
        // failed post as an ExecutionException, which fails the test.
        ExecutorService pool = Executors.newFixedThreadPool(16);
        for (Future<JSONObject> post : pool.invokeAll(posts))
            post.get();
        pool.shutdown();
    }

    /**
     * Scrolls to the last row, as a fling does, lets the page it asks for arrive, and lays the list
     * out again, so a further request would show its footer.
     */
    static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        // The first idle lets the scroll request the next page. Waiting for the footer to go shows
        // that the page arrived, and the second idle lays the rows out again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> list.getFooterViewsCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Clicks the view and lets what it starts (a fragment, a re-enabled button) settle. */
    public static void tap(View view) {
        view.performClick();
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in with this many violations and buoy reports, starts the app and opens the history. */
    static MainActivity history(int violations, int buoyReports) throws Exception {
        signIn();
        post("Violations/PostViolation", "v", violations);
        post("BuoyReports/PostBuoyReport", "b", buoyReports);
        MainActivity main = start();
        tap(main.findViewById(R.id.menu_history));
        ListView list = main.findViewById(R.id.history_lv_violation);
        waitFor(() -> list.getChildCount() > 0);
        return main;
    }

    static String last(ListView list) {
        // A null convertView builds the last row even when it is off screen.
        return texts(list.getAdapter().getView(list.getCount() - 1, null, list));
    }

    @Test
    public void historyPagesViolationsShowsBuoyReportsAndOpensDetails() throws Exception {
        signIn();
        post("Violations/PostViolation", "v", 112);
        post("BuoyReports/PostBuoyReport", "Broken buoy ", 1);
        MainActivity main = start();
        tap(main.findViewById(R.id.menu_history));
        ListView violations = main.findViewById(R.id.history_lv_violation);
        waitFor(() -> violations.getChildCount() > 0);
        // The first page holds 100 rows. The next scrolls add 10 and then the last 2, and a
        // further scroll finds nothing left.
        assertEquals(100, violations.getCount());
        assertTrue(texts(violations.getChildAt(0)).matches("v\\d+\n20\\d\\d-.*\nIn progress\n"));
        scrollToEnd(violations);
        assertEquals(110, violations.getCount());
        scrollToEnd(violations);
        scrollToEnd(violations);
        assertEquals(0, violations.getFooterViewsCount());
        // Collecting first lines proves that all 112 descriptions appear, so no page was repeated
        // or skipped.
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < violations.getCount(); i++)
            rows.add(texts(violations.getAdapter().getView(i, null, violations)).split("\n")[0]);
        assertEquals(112, rows.size());

        tap(main.findViewById(R.id.history_buoy_btn));
        ListView buoys = main.findViewById(R.id.history_lv_buoy);
        waitFor(() -> buoys.getChildCount() > 0);
        assertEquals(View.GONE, violations.getVisibility());
        assertTrue(texts(buoys).startsWith("Broken buoy 0\n"));
        buoys.getChildAt(0).performClick();
        assertEquals(DetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void buoyReportsPageAfterTheViolationsReachedTheirEnd() throws Exception {
        // Three violations fit in one page, so scrolling adds none. 104 buoy reports need a second
        // page.
        MainActivity main = history(3, 104);
        ListView violations = main.findViewById(R.id.history_lv_violation);
        scrollToEnd(violations);
        assertEquals(3, violations.getCount());
        tap(main.findViewById(R.id.history_buoy_btn));
        ListView buoys = main.findViewById(R.id.history_lv_buoy);
        waitFor(() -> buoys.getChildCount() > 0);
        scrollToEnd(buoys);
        assertEquals(104, buoys.getCount());
    }

    @Test
    public void aFailedPageTakesItsFooterAwayAndSaysTryLater() throws Exception {
        MainActivity main = history(20, 20);
        // Changed after the first pages loaded, so each later page request fails: three lists
        // scrolled give three toasts.
        Globals.BaseUrl = unreachable();
        scrollToEnd(main.findViewById(R.id.history_lv_violation));
        tap(main.findViewById(R.id.history_buoy_btn));
        scrollToEnd(main.findViewById(R.id.history_lv_buoy));
        tap(main.findViewById(R.id.menu_notification));
        ListView notifications = main.findViewById(R.id.notifications_lv);
        waitFor(() -> notifications.getChildCount() > 0);
        scrollToEnd(notifications);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.try_later), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationsLoadTheNextPageAtTheEndUntilNoneAreLeft() throws Exception {
        signIn();
        post("BuoyReports/PostBuoyReport", "b", 24);
        MainActivity main = start();
        tap(main.findViewById(R.id.menu_notification));
        ListView list = main.findViewById(R.id.notifications_lv);
        waitFor(() -> list.getChildCount() > 0);
        // 24 buoy reports produce pages of 10, 10 and 5, where the final row is a welcome
        // notification.
        assertEquals(10, list.getCount());
        assertTrue(texts(list.getChildAt(0)).matches("Mooring report received\n20\\d\\d-\\d\\d-\\d\\d\n"
                + "Your mooring report was received and will be reviewed.\n"));
        scrollToEnd(list);
        assertEquals(20, list.getCount());
        scrollToEnd(list);
        assertEquals(25, list.getCount());
        assertTrue(last(list).startsWith("Welcome\n"));
        scrollToEnd(list);
        assertEquals(25, list.getCount());
        assertEquals(0, list.getFooterViewsCount());
    }
}
