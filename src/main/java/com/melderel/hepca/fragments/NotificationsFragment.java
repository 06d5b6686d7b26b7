/*
 * Lists the user's notifications from the shared Globals.notificationArrayList, which the adapter
 * is built over. When the last row scrolls into view, the fragment loads further pages of ten from
 * the server. New rows are appended to that same global list, and the list's size is the offset
 * for the next request. A footer view is shown while a request is running and is removed on both
 * success and failure.
 */
package com.melderel.hepca.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melderel.hepca.Globals;
import com.melderel.hepca.R;
import com.melderel.hepca.adapters.NotificationAdapter;
import com.melderel.hepca.objects.Notification;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationsFragment extends Fragment {

    ListView listView;
    NotificationAdapter notificationAdapter;
    View loadMoreView;
    /**
     * Set when a page request starts, so further scroll callbacks do not send duplicate requests;
     * cleared once a page adds rows (an empty or failed page leaves it set, so the end is not
     * re-requested as removing the footer lays the list out again with its end in view).
     */
    boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        listView = view.findViewById(R.id.notifications_lv);

        notificationAdapter = new NotificationAdapter(getActivity(), Globals.notificationArrayList);
        listView.setAdapter(notificationAdapter);

        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because it is attached later through addFooterView.
        loadMoreView = inflater1.inflate(R.layout.load_more_footer, null, false);

        setOnListViewScroll();
        return view;
    }

    private void setOnListViewScroll() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires only when the last row is on screen and the list is not empty. So the
                // first page must already be in Globals.notificationArrayList for any paging to
                // start.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount != 0) && !isLoading) {
                    isLoading = true;
                    // For example, with 10 notifications held, this requests up to 10 more
                    // starting at offset 10.
                    getNotifications(String.valueOf(Globals.notificationArrayList.size()), "10");
                }
            }
        });
    }

    /**
     * The path is built from BaseUrl with a literal "UserNotifications/" segment. For example,
     * offset "10" and limit "10" give "UserNotifications/GetNotificationsByUser/<user id>/10/10".
     */
    void getNotifications(final String offset, String limit) {
        listView.addFooterView(loadMoreView);

        AndroidNetworking.get(Globals.BaseUrl + "UserNotifications/GetNotificationsByUser/" + Globals.user.getId() + "/" + offset + "/" + limit)
                .addHeaders("Authorization", Globals.AuthBasicHeader)
                .setPriority(Priority.HIGH)
                .setTag(this)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        listView.removeFooterView(loadMoreView);

                        // optBoolean gives false when "error" is absent. A true value adds nothing
                        // and leaves isLoading set.
                        if (!response.optBoolean("error")) {
                            JSONArray jsonArray = response.optJSONArray("Content");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Notification notification = new Notification();
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    notification.setTitle(jsonObject.optString("Title"));
                                    notification.setContent(jsonObject.optString("Content"));
                                    // Keeps only the text before the first "T", dropping the time
                                    // part of a timestamp written as date, "T", time. A value with
                                    // no "T" is kept whole.
                                    notification.setDate(jsonObject.optString("CreationDate").split("T")[0]);

                                    Globals.notificationArrayList.add(notification);
                                }
                                if (jsonArray.length() > 0) isLoading = false;
                                notificationAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        listView.removeFooterView(loadMoreView);
                        // The toast is the only response to a failure, and isLoading stays set as
                        // the field comment describes.
                        Toast.makeText(listView.getContext(), R.string.try_later, Toast.LENGTH_LONG).show();
                    }
                });
    }

}
