/*
 * Shows a paged list of code-of-conduct articles from the server and opens a details screen for a
 * tapped row. onCreate builds the header, a spinner dialog and an adapter over
 * codeOfConductArrayList, then requests the first ten rows. After that, the scroll listener asks
 * for ten more whenever the last row comes into view, skipping as many rows as are already loaded.
 * Each response appends parsed rows to that shared list and refreshes the adapter, and a failure
 * is shown in a dialog whose OK turns paging back on. Globals.titleArray is reset here, and
 * responses then fill it to record which group names have already been shown.
 */
package com.melderel.hepca.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melderel.hepca.Globals;
import com.melderel.hepca.R;
import com.melderel.hepca.adapters.CodeOfConductAdapter;
import com.melderel.hepca.objects.CodeOfConduct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CodeOfConductActivity extends Activity {


    @BindView(R.id.lv)
    ListView listView;

    /**
     * Backing list shared with the adapter. Rows are only ever appended, and its size is the skip
     * value of the next page request.
     */
    ArrayList<CodeOfConduct> codeOfConductArrayList = new ArrayList<>();
    CodeOfConductAdapter adapter;
    /**
     * Footer row shown under the list while a later page loads. It is added before each paged
     * request and removed when that request answers or fails.
     */
    View loadMoreView;
    /**
     * True while a next-page request is running. The scroll listener checks it so that reaching
     * the end issues only one request. A page that adds rows clears it, and so does the OK of an
     * error dialog; an empty page leaves it set, so the end is not re-requested.
     */
    boolean flag_loading = false;
    /**
     * Blocking spinner used only for the first page. Because it is not cancelable, the screen
     * waits for that first answer.
     */
    ProgressDialog mProgress;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_of_conduct);
        // Binding has to come before clickListeners, which sets a listener on the bound listView.
        ButterKnife.bind(this);

        clickListeners();

        // Reset before the first page so that group names are worked out afresh for this screen.
        // Otherwise names kept from an earlier visit would stay marked as already shown.
        Globals.titleArray = new JSONArray();
        RelativeLayout headerLayout = findViewById(R.id.codeOfConduct_header);
        TextView titleTV = headerLayout.findViewById(R.id.header_title_tv);
        ImageView headerBackBtn = headerLayout.findViewById(R.id.header_main_logo_iv);
        headerBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTV.setText(getResources().getString(R.string.code_of_conduct));


        mProgress = new ProgressDialog(this);
        mProgress.setMessage(getString(R.string.dialog_loading));
        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgress.setCancelable(false);

        // The adapter holds this same list object, so appending to codeOfConductArrayList and then
        // calling notifyDataSetChanged is enough to show new rows.
        adapter = new CodeOfConductAdapter(getApplicationContext(),codeOfConductArrayList);
        listView.setAdapter(adapter);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated once with no parent and reused as the footer for every later page.
        loadMoreView = inflater.inflate(R.layout.load_more_footer, null, false);

        setOnListViewScroll();
        // First page: skip 0, take 10, shown with the blocking spinner instead of the footer.
        getCodeOfConducts("0","10",true);
    }

    private void setOnListViewScroll() {

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The end is reached when the first visible index plus the visible count equals
                // the total; for example, rows 5 to 14 visible out of 15 gives 5 + 10 = 15. The
                // total is zero before any rows arrive, so the still-empty list does not start a
                // second request while the first page loads.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0 && !flag_loading) {

                    // Set before the request so that further onScroll calls during the same fling
                    // do not start another one.
                    flag_loading = true;
                    // Skip equals the number of rows already held; for example, after 20 rows this
                    // asks for skip 20, take 10.
                    getCodeOfConducts(String.valueOf(codeOfConductArrayList.size()),"10",false);
                }
            }
        });
    }




    private void clickListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added, so the tapped position indexes the adapter directly.
                CodeOfConduct codeOfConduct = (CodeOfConduct) adapter.getItem(position);
                Intent intent = new Intent(CodeOfConductActivity.this,CodeOfConductDetailsActivity.class);
                // Globals.isArabic chooses the language of the title and text only. The date and
                // image extras are the same in both branches, and the date travels under the key
                // "comment", which the details screen shows in its date field.
                if(Globals.isArabic) {
                    intent.putExtra("title",codeOfConduct.getTitleAr());
                    intent.putExtra("details", codeOfConduct.getDescriptionAr());
                    intent.putExtra("comment", codeOfConduct.getDate());
                    intent.putExtra("icon",codeOfConduct.getIcon());
                }else {
                    intent.putExtra("title", codeOfConduct.getTitleEn());
                    intent.putExtra("details", codeOfConduct.getDescriptionEn());
                    intent.putExtra("comment", codeOfConduct.getDate());
                    intent.putExtra("icon",codeOfConduct.getIcon());
                }
                startActivity(intent);
            }
        });
    }

    private void getCodeOfConducts(String skip , String take, final boolean isIntialLoading){
        // The first load blocks with the spinner. Later pages show only the footer, so the list
        // stays usable while they load.
        if (isIntialLoading)
            mProgress.show();
        else
            listView.addFooterView(loadMoreView, null, false);
        // The path ends in skip/take; for example, the second page requests
        // .../GetActiveArticles/10/10.
        String url = Globals.BaseUrl + Globals.ArticlesApiUrl + "GetActiveArticles/"+skip+"/"+take;
        // Tagging the request with the activity lets onDestroy cancel it by that same tag.
        AndroidNetworking.get(url)
                .addHeaders("Authorization", Globals.AuthBasicHeader)
                .setPriority(Priority.IMMEDIATE)
                .setTag(this)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {

                        // The spinner and the footer are both cleared before parsing, whatever the
                        // response holds.
                        if (mProgress.isShowing())
                            mProgress.dismiss();

                        if (!isIntialLoading)
                            listView.removeFooterView(loadMoreView);

                        // A missing "error" key reads as false, so a body without it is treated as
                        // success.
                        boolean isError = jsonObject.optBoolean("error");

                        if(!isError){
                            JSONArray jsonArray = jsonObject.optJSONArray("Content");
                            // A success without a "Content" array adds nothing and leaves the
                            // loading flag set.
                            if(jsonArray!=null){
                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject childObject = jsonArray.optJSONObject(i);
                                    CodeOfConduct codeOfConduct = new CodeOfConduct();
                                    codeOfConduct.setId(childObject.optString("Id"));

                                    // Keep each type name only on the first item that has it
                                    if(!Globals.titleArray.toString().contains(JSONObject.quote(childObject.optString("TypeName")))){
                                        Log.e("ContentValues", "mark test onResponse: ");
                                        codeOfConduct.setTypeNameEn(childObject.optString("TypeName"));
                                        Globals.titleArray.put(childObject.optString("TypeName"));
                                    }else {
                                        codeOfConduct.setTypeNameEn("");
                                    }

                                    // English and Arabic names share titleArray, and that array
                                    // lasts across pages, so a name first seen on page one is
                                    // blanked on every later row. The test looks for the quoted
                                    // name, so "Rules" matches only a whole element and not the
                                    // inside of "Diving Rules".
                                    if(!Globals.titleArray.toString().contains(JSONObject.quote(childObject.optString("TypeNameAr")))){
                                        Log.e("ContentValues", "mark test onResponse: ");
                                        codeOfConduct.setTypeNameAr(childObject.optString("TypeNameAr"));
                                        Globals.titleArray.put(childObject.optString("TypeNameAr"));
                                    }else {
                                        codeOfConduct.setTypeNameAr("");
                                    }

                                    codeOfConduct.setTitleEn(childObject.optString("Title"));
                                    codeOfConduct.setTitleAr(childObject.optString("Title_Ar"));
                                    codeOfConduct.setDescriptionEn(childObject.optString("FullDescription"));
                                    codeOfConduct.setDescriptionAr(childObject.optString("FullDescription_Ar"));
                                    codeOfConduct.setIcon(childObject.optString("ImagePath"));
                                    codeOfConduct.setDate(childObject.optString("CreationDate"));
                                    codeOfConductArrayList.add(codeOfConduct);
                                }
                                if (jsonArray.length() > 0) flag_loading = false;
                            }
                        }else {
                            // When the server reports an error, its message comes from the same
                            // "Content" key that carries the rows on success.
                            String msg = jsonObject.optString("Content");
                            showDialog(msg);
                        }
                        // Runs after both success and server error. After an error nothing was
                        // appended, so the visible rows stay the same.
                        adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(ANError error) {
                        // Network and parse failures land here. flag_loading stays set until the
                        // dialog's OK, so the failed page is not requested again while the dialog
                        // is open.
                        if (mProgress.isShowing())
                            mProgress.dismiss();

                        if (!isIntialLoading)
                            listView.removeFooterView(loadMoreView);

                        System.out.println("jdoe getCodeOfConducts Error = " +error.getResponse() );
                        showDialog(getString(R.string.try_later));
                    }
                });


    }
    /**
     * Message dialog that can only be closed with its OK button, which also clears flag_loading,
     * so after a failure the next scroll to the end asks for the page again.
     */
    private void showDialog(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(msg).setCancelable(false).setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        flag_loading = false;
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Cancels any request still running under this activity's tag.
        AndroidNetworking.cancel(this);
        super.onDestroy();
    }

}
