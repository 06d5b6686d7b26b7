/*
 * Loads the active question categories from a REST endpoint and shows them in an expandable list,
 * then posts the user's selected answers back. onCreate builds the progress dialog before
 * GetHelpHEPCASurveys, because that method shows it. The response is parsed into a three-level
 * Help → Question → Answer tree held in the shared Globals.helpArrayList. setData or setDataAr
 * does the parsing, depending on Globals.isArabic, and then attaches the adapter. On submit,
 * isItemSelected and SubmitSurvey walk that same shared tree and read each Answer's selected flag
 * to decide whether to send and what to send.
 */
package com.melderel.hepca.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melderel.hepca.Globals;
import com.melderel.hepca.R;
import com.melderel.hepca.adapters.HelpCategoryAdapter;
import com.melderel.hepca.objects.Answer;
import com.melderel.hepca.objects.Help;
import com.melderel.hepca.objects.Question;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpHepcaActivity extends Activity {

    /**
     * Filled in by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.lv)
    ExpandableListView expandableListView;

    @BindView(R.id.helpHepca_submit_btn)
    Button submitBtn;

    /**
     * One modal spinner is shared by both requests. It is not cancelable, so it blocks the screen
     * until a callback dismisses it.
     */
    ProgressDialog mProgress;

    /**
     * Set only after a successful load, so expandAll and collapseAll would fail on null if called
     * earlier.
     */
    HelpCategoryAdapter listAdapter;

    JSONArray surveyAnswersJsonArray = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_hepca);
        // Must come after setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        // The header widgets are looked up inside the header layout by hand rather than through
        // the bindings.
        RelativeLayout parentLayout = findViewById(R.id.helpHepca_header);
        TextView titleTv = parentLayout.findViewById(R.id.header_title_tv);
        ImageView backBtn = parentLayout.findViewById(R.id.header_main_logo_iv);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTv.setText(getResources().getString(R.string.help_hepca));

        // Must exist before GetHelpHEPCASurveys runs, because that method calls show() on it.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage(getString(R.string.dialog_loading));
        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgress.setCancelable(false);

        GetHelpHEPCASurveys();

    }


    /**
     * Converts density-independent pixels to pixels, rounding to the nearest whole pixel by adding
     * 0.5 before truncating. For example, at density 1.5, 17 dips gives 25.5 + 0.5 = 26, and 40
     * dips gives 60.5, which truncates to 60.
     */
    public int GetPixelFromDips(float dips) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dips * scale + 0.5f);
    }

    @OnClick(R.id.helpHepca_submit_btn)
    void onSubmitClick(){
        if(!isItemSelected())
        {
            showDialog(getString(R.string.you_must_select_an_answer_to_submit_message));
        }
        else {
            SubmitSurvey();
        }
    }

    /**
     * Returns true at the first selected answer found in any category and question. Any exception
     * thrown while walking, such as a null sublist, is printed and the method returns false.
     */
    private boolean isItemSelected() {
        try {
            for (int i = 0; i < Globals.helpArrayList.size(); i++) {
                for (int j = 0; j < Globals.helpArrayList.get(i).getQuestionArrayList().size(); j++) {
                    for (int k = 0; k < Globals.helpArrayList.get(i).getQuestionArrayList().get(j).getAnswersArrayList().size(); k++) {
                        if (Globals.helpArrayList.get(i).getQuestionArrayList().get(j).getAnswersArrayList().get(k).getSelected()) {
                            return true;
                        }
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    private void expandAll() {
        int count = listAdapter.getGroupCount();
        for (int i = 0; i < count; i++){
            expandableListView.expandGroup(i);
        }
    }

    private void collapseAll() {
        // Collapses every group the adapter reports, so all categories start closed.
        int count = listAdapter.getGroupCount();
        for (int i = 0; i < count; i++){
            expandableListView.collapseGroup(i);
        }
    }

    /**
     * Shows the spinner and issues the GET. Both callbacks dismiss the spinner before doing
     * anything else.
     */
    void GetHelpHEPCASurveys() {
        mProgress.show();
        String restApi = Globals.BaseUrl + Globals.QuestionCategoriesApiUrl + "GetActiveQuestionCategories/true";
        System.out.println("tracer GetHelpHEPCASurveys Request = " + restApi);
        AndroidNetworking.get(restApi)
                .addHeaders("Authorization", Globals.AuthBasicHeader)
                .setPriority(Priority.IMMEDIATE)
                .setTag("tracer")
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("tracer GetHelpHEPCASurveys response = " + response.toString());
                        if(mProgress.isShowing()){
                            mProgress.dismiss();
                        }
                        // optBoolean gives false when the key is absent, so a response with no
                        // "error" field is handled as a success.
                        if (!response.optBoolean("error")){
                            JSONArray contentArray = response.optJSONArray("Content");
                            // The shared list is cleared before parsing, so a reload replaces the
                            // categories rather than appending to them. If "Content" is missing,
                            // the list stays empty and no adapter is attached.
                            Globals.helpArrayList.clear();
                            if(contentArray != null){
                                // The language flag only decides which name and content keys are
                                // read. Ids and image paths come from the same keys either way.
                                if(Globals.isArabic){
                                    setDataAr(contentArray);
                                }
                                else{
                                    setData(contentArray);
                                }
                            }
                        }
                        else {

                            // optString returns an empty string when the key is absent, so the
                            // dialog may show no text.
                            String content = response.optString("content");
                            showDialog(content);

                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        // handle error
                        if(mProgress.isShowing()){
                            mProgress.dismiss();
                        }
                        System.out.println("tracer GetHelpHEPCASurveys Error = " + error.getResponse());
                        // A network or parsing failure leaves the list as it was and shows a
                        // generic retry message.
                        showDialog(getString(R.string.try_later));
                    }
                });
    }

    /**
     * Builds one Help per element of the content array, each with its Questions and their Answers,
     * and appends it to Globals.helpArrayList. A missing "Questions" or "Answers" array yields an
     * empty list, and a missing "Id" becomes 0 through optInt.
     */
    void setData(JSONArray contentArray) {
        for (int i = 0 ; i< contentArray.length() ; i++){
            Help mHelp = new Help();
            JSONObject helpObject = contentArray.optJSONObject(i);
            mHelp.setTitle(helpObject.optString("Name"));
            mHelp.setId(helpObject.optInt("Id"));
            JSONArray questionArray = helpObject.optJSONArray("Questions");
            ArrayList<Question> questionArrayList = new ArrayList<>();
            if(questionArray != null){
                for(int j=0; j<questionArray.length(); j++){
                    Question mQuestion = new Question();
                    JSONObject questionObject = questionArray.optJSONObject(j);
                    mQuestion.setTitle(questionObject.optString("Content"));
                    mQuestion.setDescription(questionObject.optString("Description"));
                    mQuestion.setId(questionObject.optInt("Id"));
                    JSONArray answersArray = questionObject.optJSONArray("Answers");
                    ArrayList<Answer> answerArrayList = new ArrayList<>();
                    if(answersArray != null){
                        for(int k =0 ; k<answersArray.length() ; k++){
                            Answer mAnswer = new Answer();
                            JSONObject answerObject = answersArray.optJSONObject(k);
                            mAnswer.setId(answerObject.optInt("Id"));
                            mAnswer.setTitle(answerObject.optString("Content"));
                            mAnswer.setImgUrl(answerObject.optString("ImagePath"));
                            answerArrayList.add(mAnswer);
                        }
                    }
                    mQuestion.setAnswersArrayList(answerArrayList);
                    questionArrayList.add(mQuestion);
                }
            }
            mHelp.setQuestionArrayList(questionArrayList);
            Globals.helpArrayList.add(mHelp);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Places the group indicator near the right edge, from width − 40dp to width − 17dp. On a
        // screen 1080 pixels wide at density 3, that is 1080 − 120 = 960 to 1080 − 51 = 1029.
        expandableListView.setIndicatorBounds(width - GetPixelFromDips(40), width - GetPixelFromDips(17));
        // The adapter gets the same shared list that isItemSelected and SubmitSurvey read, so
        // answers are flagged and read on the same Answer objects.
        listAdapter = new HelpCategoryAdapter(this, Globals.helpArrayList);
        expandableListView.setAdapter(listAdapter);
        collapseAll();
    }

    /**
     * Same flow as setData, but takes the category name, question text and description, and answer
     * text from their Arabic-suffixed keys.
     */
    void setDataAr(JSONArray contentArray) {
        for (int i = 0 ; i< contentArray.length() ; i++){
            Help mHelp = new Help();
            JSONObject helpObject = contentArray.optJSONObject(i);
            mHelp.setTitle(helpObject.optString("NameAr"));
            mHelp.setId(helpObject.optInt("Id"));
            JSONArray questionArray = helpObject.optJSONArray("Questions");
            ArrayList<Question> questionArrayList = new ArrayList<>();
            if(questionArray != null){
                for(int j=0; j<questionArray.length(); j++){
                    Question mQuestion = new Question();
                    JSONObject questionObject = questionArray.optJSONObject(j);
                    mQuestion.setTitle(questionObject.optString("ContentAr"));
                    mQuestion.setDescription(questionObject.optString("DescriptionAr"));
                    mQuestion.setId(questionObject.optInt("Id"));
                    JSONArray answersArray = questionObject.optJSONArray("Answers");
                    ArrayList<Answer> answerArrayList = new ArrayList<>();
                    if(answersArray != null){
                        for(int k =0 ; k<answersArray.length() ; k++){
                            Answer mAnswer = new Answer();
                            JSONObject answerObject = answersArray.optJSONObject(k);
                            mAnswer.setId(answerObject.optInt("Id"));
                            mAnswer.setTitle(answerObject.optString("ContentAr"));
                            mAnswer.setImgUrl(answerObject.optString("ImagePath"));
                            answerArrayList.add(mAnswer);
                        }
                    }
                    mQuestion.setAnswersArrayList(answerArrayList);
                    questionArrayList.add(mQuestion);
                }
            }
            mHelp.setQuestionArrayList(questionArrayList);
            Globals.helpArrayList.add(mHelp);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        expandableListView.setIndicatorBounds(width - GetPixelFromDips(40), width - GetPixelFromDips(17));
        listAdapter = new HelpCategoryAdapter(this, Globals.helpArrayList);
        expandableListView.setAdapter(listAdapter);
        collapseAll();
    }

    /**
     * Shows the spinner, builds the request body from every selected answer in the shared tree,
     * and posts it.
     */
    private void SubmitSurvey() {
        //Post submit Survey
        mProgress.show();
        String restApi = Globals.BaseUrl + Globals.HelpHEPCASurveysApiUrl + "PostHelpHEPCASurvey";
        // Starts empty, so a retry after a failed send does not repeat the earlier answers.
        surveyAnswersJsonArray = new JSONArray();
        // Adds one object per selected answer, carrying the answer's id and title, its question's
        // id, and its category's id as SurveyId. If a JSONException occurs, the walk stops and the
        // answers added so far are still sent.
        try {
            for (int i = 0; i < Globals.helpArrayList.size(); i++) {
                for (int j = 0; j < Globals.helpArrayList.get(i).getQuestionArrayList().size(); j++) {
                    for (int k = 0; k < Globals.helpArrayList.get(i).getQuestionArrayList().get(j).getAnswersArrayList().size(); k++) {
                        if (Globals.helpArrayList.get(i).getQuestionArrayList().get(j).getAnswersArrayList().get(k).getSelected()) {
                            JSONObject helpAnswerJsonObj = new JSONObject();
                            helpAnswerJsonObj.put("AnswerId", Globals.helpArrayList.get(i).getQuestionArrayList().get(j).getAnswersArrayList().get(k).getId());
                            helpAnswerJsonObj.put("AnswerText", Globals.helpArrayList.get(i).getQuestionArrayList().get(j).getAnswersArrayList().get(k).getTitle());
                            helpAnswerJsonObj.put("QuestionId", Globals.helpArrayList.get(i).getQuestionArrayList().get(j).getId());
                            helpAnswerJsonObj.put("SurveyId", Globals.helpArrayList.get(i).getId());
                            surveyAnswersJsonArray.put(helpAnswerJsonObj);
                        }
                    }
                }
            }
        }
        catch (JSONException e) { }

        // The body pairs the user id with the array of selected answers.
        JSONObject helpHEPCASurveyBindingModelJsonObj = new JSONObject();
        try {
            //if no user id, use 11
            helpHEPCASurveyBindingModelJsonObj.put("UserId", Globals.user.getId()==0?11:Globals.user.getId());
            helpHEPCASurveyBindingModelJsonObj.put("HelpHepcaSurveyAnswers", surveyAnswersJsonArray);

        } catch (JSONException e) { }

        // The request is tagged with this activity, whereas the load request is tagged with a
        // string.
        AndroidNetworking.post(restApi)
                .addJSONObjectBody(helpHEPCASurveyBindingModelJsonObj)
                .addHeaders("Authorization", Globals.AuthBasicHeader)
                .setPriority(Priority.HIGH)
                .setTag(this)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if(mProgress.isShowing()){
                            mProgress.dismiss();
                        }
                        // Only success passes true, so pressing OK closes the screen. On a server
                        // error or network failure the screen stays open and the user can submit
                        // again.
                        if(!response.optBoolean("error")){
                            showDialog(getResources().getString(R.string.survey_submitted_sucess),true);
                        }
                        else{
                            String content = response.optString("content");
                            showDialog(content,false);
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        if(mProgress.isShowing()){
                            mProgress.dismiss();
                        }
                        showDialog(getString(R.string.try_later), false);
                    }
                });
    }

    //isFinish => for checking if the dialog just show msg or finish the activity
    private void showDialog(String msg, final boolean isFinish) {
        // Not cancelable, so the dialog can only be left through OK. That button finishes the
        // activity only when isFinish is true.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(isFinish) {
                            finish();
                        }
                    }
                });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Single-argument form whose OK button only dismisses the dialog and never finishes the
     * activity.
     */
    private void showDialog(String msg) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
