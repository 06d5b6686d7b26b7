/*
 * Tests the survey screen against the server. Groups and questions come from the server in English
 * or Arabic, and each question takes one answer. A question's hint and an answer's picture open
 * dialogs, and submitting sends one entry per answered question. Rows are built afresh from the
 * ExpandableListAdapter, because answer lists live inside question rows and show the current
 * selection. Dialog text is read after idling, so replies from other threads have been delivered.
 */
package com.melderel.hepca.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.melderel.hepca.Globals;
import com.melderel.hepca.MainActivity;
import com.melderel.hepca.R;
import com.melderel.hepca.ServerCase;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HelpHepcaTest extends ServerCase {

    /**
     * Idling after the click lets the screen's posted work, and any dialog it opens, run before
     * the test checks.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The answer row of a question as the screen shows it now. */
    private static View answer(ExpandableListView lv, int group, int question, int row) {
        // A new question view is built on each call, so the answer row shows the selection stored
        // at that moment rather than a view from an earlier check.
        View q = lv.getExpandableListAdapter().getChildView(group, question, false, null, lv);
        return ((ListView) q.findViewById(R.id.lv_answer)).getAdapter().getView(row, null, lv);
    }

    private static boolean checked(ExpandableListView lv, int group, int question, int row) {
        return ((RadioButton) answer(lv, group, question, row).findViewById(R.id.singleItem_help_radioBtn)).isChecked();
    }

    @Test
    public void surveyTakesOneAnswerPerQuestionAndSubmits() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("From", "SignIn")).setup().get();
        main.findViewById(R.id.helpHepca_ib).performClick();
        HelpHepcaActivity a = launch(HelpHepcaActivity.class, nextStarted());
        ExpandableListView lv = a.findViewById(R.id.lv);
        // The adapter is set only once the survey has arrived, so a non-null adapter means the
        // lists are filled.
        waitFor(() -> lv.getExpandableListAdapter() != null);
        ExpandableListAdapter ad = lv.getExpandableListAdapter();
        assertEquals("Your visit\n", texts(ad.getGroupView(0, false, null, lv)));
        assertEquals("How you can help\n", texts(ad.getGroupView(1, false, null, lv)));
        View question = ad.getChildView(0, 0, false, null, lv);
        assertEquals("How often do you dive in the Red Sea?\n", texts(question));
        assertEquals("Would you join a reef clean-up?\n", texts(ad.getChildView(1, 0, false, null, lv)));
        // trim removes the newlines that the row's text views add around the answer text.
        assertEquals("First time", texts(answer(lv, 0, 0, 0)).trim());

        // Submitting with nothing chosen is refused with a dialog.
        click(a.findViewById(R.id.helpHepca_submit_btn));
        assertEquals("You must select an answer to submit", dialogMessage());
        click(question.findViewById(R.id.image_help_question));
        assertEquals("Pick one.", dialogMessage());

        // Choosing answer 1 after answer 0 in the same question must clear answer 0, so each
        // question keeps at most one answer, while answers to other questions stay chosen.
        click(answer(lv, 0, 0, 0).findViewById(R.id.singleItem_help_radioBtn));
        click(answer(lv, 0, 0, 1).findViewById(R.id.singleItem_help_radioBtn));
        click(answer(lv, 0, 1, 0).findViewById(R.id.singleItem_help_radioBtn));
        click(answer(lv, 1, 0, 1).findViewById(R.id.singleItem_help_radioBtn));
        assertTrue(!checked(lv, 0, 0, 0) && checked(lv, 0, 0, 1) && !checked(lv, 0, 0, 2));
        assertTrue(checked(lv, 0, 1, 0) && checked(lv, 1, 0, 1));

        // The third answer's picture opens an enlarged dialog whose image is downloaded. The clock
        // is advanced until the bitmap is set; width 8 is that of the served image.
        click(answer(lv, 0, 0, 2).findViewById(R.id.singleItem_help_answer_iv));
        Dialog enlarged = ShadowDialog.getLatestDialog();
        ImageView image = enlarged.findViewById(R.id.dialog_help_iv);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return image.getDrawable() instanceof BitmapDrawable;
        });
        assertEquals(8, image.getDrawable().getIntrinsicWidth());
        enlarged.dismiss();

        click(a.findViewById(R.id.helpHepca_submit_btn));
        waitFor(() -> dialogMessage().equals("Survey submitted successfully"));
        // Each entry names the survey, question, answer id and text. Question 1 appears once, with
        // the second choice made rather than the first.
        assertEquals("[{\"AnswerId\":2,\"AnswerText\":\"Every year\",\"QuestionId\":1,\"SurveyId\":1},"
                + "{\"AnswerId\":4,\"AnswerText\":\"Yes\",\"QuestionId\":2,\"SurveyId\":1},"
                + "{\"AnswerId\":7,\"AnswerText\":\"Maybe later\",\"QuestionId\":3,\"SurveyId\":2}]",
                a.surveyAnswersJsonArray.toString());
    }

    @Test
    public void failedSubmitSaysSoAndTheRetrySendsEachAnswerOnce() throws Exception {
        HelpHepcaActivity a = Robolectric.buildActivity(HelpHepcaActivity.class).setup().get();
        ExpandableListView lv = a.findViewById(R.id.lv);
        waitFor(() -> lv.getExpandableListAdapter() != null);
        // One answer is chosen before the request fails, so the retry can show whether the list
        // was built twice.
        click(answer(lv, 0, 0, 1).findViewById(R.id.singleItem_help_radioBtn));
        String api = Globals.BaseUrl;
        Globals.BaseUrl = unreachable();
        click(a.findViewById(R.id.helpHepca_submit_btn));
        // try_later is read from resources, so the check holds whatever text the string has.
        waitFor(() -> a.getString(R.string.try_later).equals(dialogMessage()));
        Globals.BaseUrl = api;
        click(a.findViewById(R.id.helpHepca_submit_btn));
        waitFor(() -> "Survey submitted successfully".equals(dialogMessage()));
        // One entry after a failed and a successful submit shows the answer list is rebuilt on
        // each press rather than appended to.
        assertEquals(1, a.surveyAnswersJsonArray.length());
    }

    @Test
    public void answerWithoutAnImageShowsAndEnlarges() {
        HelpHepcaActivity a = Robolectric.buildActivity(HelpHepcaActivity.class).setup().get();
        ExpandableListView lv = a.findViewById(R.id.lv);
        waitFor(() -> lv.getExpandableListAdapter() != null);
        // The shared survey data is changed after the adapter is built; with a blank URL, the
        // enlarged view must still open without an image to load.
        Globals.helpArrayList.get(0).getQuestionArrayList().get(0).getAnswersArrayList().get(0).setImgUrl("");
        click(answer(lv, 0, 0, 0).findViewById(R.id.singleItem_help_answer_iv));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void arabicSurveyTexts() {
        // Set before the screen is built, so the adapter reads the Arabic texts.
        Globals.isArabic = true;
        HelpHepcaActivity a = Robolectric.buildActivity(HelpHepcaActivity.class).setup().get();
        ExpandableListView lv = a.findViewById(R.id.lv);
        waitFor(() -> lv.getExpandableListAdapter() != null);
        View question = lv.getExpandableListAdapter().getChildView(0, 0, false, null, lv);
        assertEquals("زيارتك\n", texts(lv.getExpandableListAdapter().getGroupView(0, false, null, lv)));
        assertEquals("كم مرة تغوص في البحر الأحمر؟\n", texts(question));
        assertEquals("أول مرة", texts(answer(lv, 0, 0, 0)).trim());
        click(question.findViewById(R.id.image_help_question));
        assertEquals("اختر واحدة.", dialogMessage());
    }
}
