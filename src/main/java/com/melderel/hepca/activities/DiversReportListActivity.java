/*
 * Shows the active divers' reports from the server as a list that grows as the user scrolls down.
 * Each time onStart runs it loads the first 100 rows behind a spinner and replaces the list. The
 * scroll listener asks for the next page when the last row comes into view, using the current row
 * count as the offset and showing a footer while it waits. Each response is parsed into
 * DiversReport objects, which are appended to the list the adapter shows. The isLoading flag is
 * shared by the scroll listener, the response handler and the error dialog, and it lets only one
 * paging request run at a time. onDestroy cancels the requests still tagged with this activity.
 */
package com.melderel.hepca.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.melderel.hepca.adapters.DiversReportAdapter;
import com.melderel.hepca.objects.DiversReport;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiversReportListActivity extends Activity {


    @BindView(R.id.diversReportList_add_btn)
    Button addBtn;
    @BindView(R.id.lv)
    ListView listView;
    DiversReportAdapter adapter;
    /**
     * This list is the same instance the adapter shows; it is changed in place and
     * notifyDataSetChanged is called afterwards.
     */
    ArrayList<DiversReport> diversReportArrayList = new ArrayList<>();
    ProgressDialog mProgress;
    View loadMoreView;
    /**
     * Set to true when scrolling starts a page request. It is cleared only when a non-empty page
     * arrives or when the user taps OK on the error dialog.
     */
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_divers_report_list);
        ButterKnife.bind(this);

        RelativeLayout headerView = this.findViewById(R.id.diversReportList_header);
        TextView titleTv = headerView.findViewById(R.id.header_title_tv);
        ImageView headerIv = headerView.findViewById(R.id.header_main_logo_iv);
        // Tapping the header logo closes the screen.
        headerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleTv.setText(getResources().getString(R.string.divers_report_list));

        // The dialog cannot be cancelled, so the user cannot dismiss the spinner while the first
        // page loads.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage(getString(R.string.dialog_loading));
        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgress.setCancelable(false);

        adapter = new DiversReportAdapter(getApplicationContext(), diversReportArrayList);
        listView.setAdapter(adapter);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated once and then added and removed around each paging request. With
        // a null parent it gets no layout params from a parent.
        loadMoreView = inflater.inflate(R.layout.load_more_footer, null, false);
        setOnListViewScroll();
    }

    private void setOnListViewScroll() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with firstVisibleItem 90, visibleItemCount 10 and totalItemCount 100,
                // lastInScreen is 100, which equals the total, so the next page is requested at
                // offset "100". The non-zero check stops this from firing on the empty list before
                // the first page arrives.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if ((lastInScreen == totalItemCount) && totalItemCount != 0) {
                    if (!isLoading) {
                        isLoading = true;
                        // The offset is the number of rows already held, so the next page begins
                        // right after them. The limit of 100 matches the first load.
                        getDiverReports(String.valueOf(diversReportArrayList.size()), "100", false);
                    }
                }
            }
        });
    }

    @OnClick(R.id.diversReportList_add_btn)
    void onAddClick() {
        startActivity(new Intent(this, DiversReportActivity.class));
    }

    /**
     * isIntialLoading decides how progress is shown (spinner or list footer) and whether the rows
     * are replaced or appended.
     */
    void getDiverReports(String offset, String limit, boolean isIntialLoading) {
        if (isIntialLoading) {
            mProgress.show();
        } else {
            listView.addFooterView(loadMoreView);
        }


        // Example request path: the base URL, then the reports API path, then
        // GetAllActiveDiverReports/100/100 for the second page. The tag lets onDestroy cancel the
        // request.
        AndroidNetworking.get(Globals.BaseUrl + Globals.DiverReportsApiUrl + "GetAllActiveDiverReports/" + offset + "/" + limit)
                .addHeaders("Authorization", Globals.AuthBasicHeader)
                .setPriority(Priority.IMMEDIATE)
                .setTag(this)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (mProgress.isShowing())
                            mProgress.dismiss();

                        // The footer is removed only in paging mode, which is the only mode that
                        // added it.
                        if (!isIntialLoading)
                            listView.removeFooterView(loadMoreView);

                        // optBoolean returns false when "error" is missing, so a response without
                        // that flag is handled as a success.
                        boolean errorStatus = response.optBoolean("error");
                        if (!errorStatus) {
                            try {
                                // optJSONArray returns null when "Content" is missing or is not an
                                // array; length() then throws, and the catch below shows the
                                // try-later dialog.
                                JSONArray cotentArr = response.optJSONArray("Content");
                                // Old rows are cleared only after a reload succeeds, so a failed
                                // reload leaves them on screen.
                                if (isIntialLoading)
                                    diversReportArrayList.clear();
                                for (int i = 0; i < cotentArr.length(); i++) {
                                    JSONObject contentObj = cotentArr.getJSONObject(i);
                                    DiversReport diversReport = new DiversReport();
                                    // optInt gives 0 when a number is missing. The id and the
                                    // speed are stored as their decimal strings.
                                    diversReport.setId(String.valueOf(contentObj.optInt("Id")));
                                    diversReport.setUsername(contentObj.optString("UserName"));
                                    diversReport.setWindSpeed(String.valueOf(contentObj.optInt("Speed")));
                                    diversReport.setDescription(contentObj.optString("Description"));
                                    diversReport.setDangCondId(contentObj.optInt("DangerousCondition"));
                                    diversReport.setLatitude(contentObj.optString("Latitude"));
                                    diversReport.setLongitude(contentObj.optString("Longitude"));
                                    diversReportArrayList.add(diversReport);
                                }
                                // Reset after a page adds rows, so further scrolling can request
                                // the next page; an empty page leaves it set, so the end is not
                                // re-requested.
                                if (cotentArr.length() > 0) isLoading = false;
                                adapter.notifyDataSetChanged();
                            } catch (Throwable t) {
                                t.printStackTrace();
                                adapter.notifyDataSetChanged();
                                showDialog(getString(R.string.try_later));
                            }
                        } else {
                            String content = response.optString("content");
                            showDialog(content);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // The same cleanup as the success path. isLoading stays as it was until
                        // the dialog's OK resets it.
                        if (mProgress.isShowing())
                            mProgress.dismiss();

                        if (!isIntialLoading)
                            listView.removeFooterView(loadMoreView);

                        System.out.println("tester getDiverReports Error = " + error.getResponse());
                        showDialog(getString(R.string.try_later));
                    }
                });
    }

    /**
     * OK clears isLoading, so after a failure the next scroll to the end asks for the page again.
     */
    private void showDialog(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(content)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        isLoading = false;
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible again, for example after returning from the
        // add screen, so the list is reloaded from offset 0.
        getDiverReports("0", "100", true);
    }

    @Override
    protected void onDestroy() {
        // Cancels the requests tagged with this activity, so their callbacks do not touch its
        // dialogs and list after it is destroyed.
        AndroidNetworking.cancel(this);
        super.onDestroy();
    }
}
