/*
 * Shows the signed-in user's violation reports and buoy reports in two ListViews on one screen,
 * with two buttons that switch which list is visible. Each list starts from the rows already held
 * by Globals.user. It loads further pages of ten from the server when its last row scrolls into
 * view. One footer view is attached to the requesting list while a request runs and detached when
 * the request answers. Parsed rows are appended to the fragment's lists and the adapter is
 * refreshed, while the scroll listeners take the next offset from the size of Globals.user's
 * lists.
 */
package com.melderel.hepca.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melderel.hepca.Globals;
import com.melderel.hepca.R;
import com.melderel.hepca.adapters.BuoyAdapter;
import com.melderel.hepca.adapters.ViolationAdapter;
import com.melderel.hepca.objects.Buoy;
import com.melderel.hepca.objects.Violation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryFragment extends Fragment {

    Button violationBtn, buoyBtn;
    ListView violationLV, buoyLV;
    /**
     * One flag per list, so each list pages whatever the other's end did. A flag is cleared once a
     * page adds rows; an empty or failed page leaves it set, so that list's end is not re-requested
     * (removing the footer lays the list out again with its end in view).
     */
    boolean isLoadingViolations = false, isLoadingBuoys = false;
    /**
     * One inflated footer is shared by both lists. It is added before each request and removed in
     * both onResponse and onError, so the indicator goes away whether the page arrives or fails.
     */
    View loadMoreView;

    ArrayList<Violation> violationArrayList = new ArrayList<>();
    ArrayList<Buoy> buoyArrayList = new ArrayList<>();

    ViolationAdapter violationAdapter;
    BuoyAdapter buoyAdapter;

    /**
     * getViews must run before clickListeners and setOnListViewScroll, because both use the views
     * it looks up; the adapters must be set before scrolling can fire a load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        getViews(view);
        clickListeners();

        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because it is attached later through addFooterView, not
        // placed in the fragment's layout.
        loadMoreView = inflater1.inflate(R.layout.load_more_footer, null, false);

        violationArrayList = Globals.user.getViolationArrayList();
        violationAdapter = new ViolationAdapter(getActivity(), violationArrayList);
        violationLV.setAdapter(violationAdapter);


        buoyArrayList = Globals.user.getBuoyArrayList();
        buoyAdapter = new BuoyAdapter(getActivity(), Globals.user.getBuoyArrayList());
        buoyLV.setAdapter(buoyAdapter);

        setOnListViewScroll();
        return view;
    }

    private void setOnListViewScroll() {
        violationLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible. An empty list never triggers a load, and
                // isLoadingViolations blocks repeat requests from the many scroll callbacks sent
                // while this one runs.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount != 0) && !isLoadingViolations) {
                    isLoadingViolations = true;
                    // The offset is the number of violations Globals.user already holds, and the
                    // limit is ten. For example, with 20 rows held the request asks for up to 10
                    // rows starting at offset 20.
                    getViolationsHistory(String.valueOf(Globals.user.getViolationArrayList().size()), "10");
                }
            }
        });

        buoyLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Same end-of-list test as the violations list, but guarded by its own flag so a
                // load running on one list does not block the other.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount != 0) && !isLoadingBuoys) {
                    isLoadingBuoys = true;
                    getBuoysHistory(String.valueOf(Globals.user.getBuoyArrayList().size()), "10");
                }
            }
        });

    }

    /**
     * Keeps exactly one list visible; the button for the shown list turns red and the other turns
     * grey.
     */
    private void clickListeners() {
        violationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                violationLV.setVisibility(View.VISIBLE);
                buoyLV.setVisibility(View.GONE);

                violationBtn.setBackgroundColor(getActivity().getResources().getColor(R.color.red));
                buoyBtn.setBackgroundColor(getActivity().getResources().getColor(R.color.normal_grey));
            }
        });

        buoyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                violationLV.setVisibility(View.GONE);
                buoyLV.setVisibility(View.VISIBLE);

                violationBtn.setBackgroundColor(getActivity().getResources().getColor(R.color.normal_grey));
                buoyBtn.setBackgroundColor(getActivity().getResources().getColor(R.color.red));
            }
        });
    }

    private void getViews(View view) {
        violationLV = view.findViewById(R.id.history_lv_violation);
        buoyLV = view.findViewById(R.id.history_lv_buoy);
        violationBtn = view.findViewById(R.id.history_violation_btn);
        buoyBtn = view.findViewById(R.id.history_buoy_btn);
    }


    /**
     * Requests one page for the current user and appends it to violationArrayList. Offset and
     * limit travel as path segments, so offset "20" and limit "10" give a URL ending in
     * "GetViolationsByUser/<user id>/20/10". The request is sent with the Authorization header
     * from Globals.AuthBasicHeader.
     */
    void getViolationsHistory(final String offset, String limit) {
        violationLV.addFooterView(loadMoreView);
        System.out.println(offset + "  mark   " + limit);
        AndroidNetworking.get(Globals.BaseUrl + Globals.ViolationsApiUrl + "GetViolationsByUser/" + Globals.user.getId() + "/" + offset + "/" + limit)
                .addHeaders("Authorization", Globals.AuthBasicHeader)
                .setPriority(Priority.HIGH)
                .setTag(this)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        violationLV.removeFooterView(loadMoreView);

                        // optBoolean gives false when "error" is absent, so only an explicit true
                        // skips the page. In that case nothing is added and isLoadingViolations
                        // stays set.
                        if (!response.optBoolean("error")) {
                            JSONArray jsonArray = response.optJSONArray("Content");
                            System.out.println("  mark  Array " + String.valueOf(jsonArray));
                            // optJSONArray returns null when "Content" is missing or not an array;
                            // then no rows are added and the adapter is not notified.
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Violation violation = new Violation();
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);

                                    // Every field is read with an opt getter, so a missing key
                                    // gives a default (0 or empty text) instead of throwing.
                                    violation.setId(jsonObject.optInt("Id"));
                                    violation.setReportDescision(jsonObject.optString("ReportDecision"));
                                    violation.setTypeId(jsonObject.optInt("ViolationTypeId"));
                                    violation.setViolationTypeName(jsonObject.optString("ViolationTypeName"));
                                    violation.setLongitude(jsonObject.optString("Longitude"));
                                    violation.setLatitude(jsonObject.optString("Latitude"));
                                    violation.setDescriptionEn(jsonObject.optString("Description"));
                                    violation.setDescriptionAr(jsonObject.optString("Description_Ar"));
                                    violation.setStatusId(jsonObject.optInt("StatusId"));
                                    violation.setDate(jsonObject.optString("CreationDate"));

                                    violationArrayList.add(violation);
                                }
                                // Only a page that added rows clears the flag. For example, a full
                                // page of 10 reopens loading, so reaching the new end sends the
                                // next request.
                                if (jsonArray.length() > 0) isLoadingViolations = false;
                                violationAdapter.notifyDataSetChanged();


                            }

                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        violationLV.removeFooterView(loadMoreView);
                        // The toast uses the list's context and is the only feedback on failure;
                        // the flag is left set, as the field comment describes.
                        Toast.makeText(violationLV.getContext(), R.string.try_later, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Rows from this loader go into buoyArrayList, and the flag it clears is isLoadingBuoys.
     */
    void getBuoysHistory(final String offset, String limit) {
        buoyLV.addFooterView(loadMoreView);
        // Same request shape as the violations history, using the buoy reports endpoint.
        AndroidNetworking.get(Globals.BaseUrl + Globals.BuoyReportsApiUrl + "GetBuoyReportsByUser/" + Globals.user.getId() + "/" + offset + "/" + limit)
                .addHeaders("Authorization", Globals.AuthBasicHeader)
                .setPriority(Priority.HIGH)
                .setTag(this)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        buoyLV.removeFooterView(loadMoreView);

                        if (!response.optBoolean("error")) {
                            JSONArray jsonArray = response.optJSONArray("Content");
                            // arrayLength stays 0 when "Content" is missing, so the loop is
                            // skipped. Unlike the violations loader, the adapter is still notified
                            // in that case.
                            int arrayLength = 0;
                            if (jsonArray != null)
                                arrayLength = jsonArray.length();
                            for (int i = 0; i < arrayLength; i++) {
                                Buoy buoy = new Buoy();
                                JSONObject jsonObject = jsonArray.optJSONObject(i);

                                buoy.setId(jsonObject.optInt("Id"));
                                buoy.setAreaId(jsonObject.optInt("AreaId"));
                                buoy.setReefId(jsonObject.optInt("ReefId"));
                                buoy.setLongitude(jsonObject.optString("Longitude"));
                                buoy.setLatitude(jsonObject.optString("Latitude"));
                                // The server's "Reply" field is stored as the report decision, in
                                // the same way "ReportDecision" is stored for violations.
                                buoy.setReportDescision(jsonObject.optString("Reply"));
                                buoy.setDescriptionEn(jsonObject.optString("Description"));
                                buoy.setDescriptionAr(jsonObject.optString("Description_Ar"));
                                buoy.setStatusId(jsonObject.optInt("StatusId"));
                                buoy.setDate(jsonObject.optString("CreationDate"));

                                buoyArrayList.add(buoy);
                            }
                            // A page with no rows leaves isLoadingBuoys set, so scrolling to the
                            // end again sends no further buoy requests.
                            if (arrayLength > 0) isLoadingBuoys = false;
                            buoyAdapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        buoyLV.removeFooterView(loadMoreView);
                        Toast.makeText(buoyLV.getContext(), R.string.try_later, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
