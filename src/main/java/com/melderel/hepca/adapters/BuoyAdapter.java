/*
 * Renders a list of Buoy reports as rows and opens a detail screen for the one tapped. getView
 * inflates a fresh row on every call and ignores any recycled view. It fills the row with the
 * description in the language chosen by Globals.isArabic, the date, and a status label from
 * getStatusLabel, then attaches a click listener to the row container. That listener builds an
 * Intent for DetailsActivity whose string-keyed extras carry the report's text, date, coordinates,
 * a fixed title and the report decision.
 */
package com.melderel.hepca.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melderel.hepca.Globals;
import com.melderel.hepca.R;
import com.melderel.hepca.activities.DetailsActivity;
import com.melderel.hepca.objects.Buoy;

import java.util.ArrayList;

public class BuoyAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stored as given, so getCount and getItem see whatever the caller later does to this list.
     */
    private ArrayList<Buoy> Items;

    public BuoyAdapter(Context context, ArrayList<Buoy> Items) {
        this.context = context;
        this.Items = Items;
    }

    @Override
    public int getCount() {
        return this.Items.size();
    }

    @Override
    public Object getItem(int position) {
        return Items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, not any identifier of the buoy.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder mViewHolder = new ViewHolder();
        // The passed convertView is overwritten, so every call builds a new row and no view state
        // carries over between calls. With a null parent, the root layout params from the XML are
        // not applied.
        convertView = mInflater.inflate(R.layout.single_item_buoy, null);

        mViewHolder.description = convertView.findViewById(R.id.singleItem_buoy_description);
        mViewHolder.date = convertView.findViewById(R.id.singleItem_buoy_date);
        mViewHolder.status = convertView.findViewById(R.id.singleItem_buoy_status);
        mViewHolder.linearLayout = convertView.findViewById(R.id.item_container);


        // Final so the click listener below can capture this exact buoy.
        final Buoy item = (Buoy) getItem(position);
        // setting the description of the Buoy depending on the selected language
        if (Globals.isArabic)
            mViewHolder.description.setText(String.valueOf(item.getDescriptionAr()));
        else
            mViewHolder.description.setText(String.valueOf(item.getDescriptionEn()));

        mViewHolder.date.setText(item.getDate());
        mViewHolder.status.setText(getStatusLabel(item.getStatusId()));
        // Clicks are taken on the row's container layout. The listener reads Globals.isArabic
        // again when tapped, so the description extra follows the language at tap time, not at
        // render time.
        mViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), DetailsActivity.class);

                // setting the description of the Buoy depending on the selected language
                if (Globals.isArabic) intent.putExtra("Description", item.getDescriptionAr());
                else
                    intent.putExtra("Description", item.getDescriptionEn());

                intent.putExtra("date", item.getDate());
                intent.putExtra("lat", item.getLatitude());
                intent.putExtra("long", item.getLongitude());
                // The title is a fixed resource string, the same for every buoy.
                intent.putExtra("title", context.getResources().getString(R.string.buoyreport));
                intent.putExtra("comment", item.getReportDescision());

                // The array has one element, so this launches the single detail Intent.
                context.startActivities(new Intent[]{intent});
            }
        });

        return convertView;
    }

    // to get the status by the buoy statusId
    public String getStatusLabel(int status_id) {
        String status;
        // Several ids share a label. Ids 1 and any unlisted id give inprogress; 2, 3, 7 and 8 give
        // previewing; 4 and 9 give workingon; 5, 10 and 12 give rejected; 6, 11 and 13 give fixed.
        // For example, 12 yields rejected, while 0 or 14 fall to the default, inprogress.
        switch (status_id) {
            case 1:
                status = context.getResources().getString(R.string.inprogress);
                break;
            case 2:
                status = context.getResources().getString(R.string.previewing);
                break;
            case 3:
                status = context.getResources().getString(R.string.previewing);
                break;
            case 4:
                status = context.getResources().getString(R.string.workingon);
                break;
            case 5:
                status = context.getResources().getString(R.string.rejected);
                break;
            case 6:
                status = context.getResources().getString(R.string.fixed);
                break;
            case 7:
                status = context.getResources().getString(R.string.previewing);
                break;
            case 8:
                status = context.getResources().getString(R.string.previewing);
                break;
            case 9:
                status = context.getResources().getString(R.string.workingon);
                break;
            case 10:
                status = context.getResources().getString(R.string.rejected);
                break;
            case 11:
                status = context.getResources().getString(R.string.fixed);
                break;
            case 12:
                status = context.getResources().getString(R.string.rejected);
                break;
            case 13:
                status = context.getResources().getString(R.string.fixed);
                break;
            default:
                status = context.getResources().getString(R.string.inprogress);
                break;
        }
        return status;
    }

    /**
     * Only groups the row's views for one getView call. It is never set as the row's tag, so
     * nothing is cached.
     */
    private class ViewHolder {
        TextView description;
        TextView date;
        TextView status;
        LinearLayout linearLayout;
    }
}
