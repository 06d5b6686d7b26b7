/*
 * Renders diver reports as rows showing the username, wind speed, description and a flag icon.
 * getView inflates a new row on each call, fills the text fields, and picks the green, red or
 * black flag from the report's danger condition id.
 */
package com.melderel.hepca.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melderel.hepca.R;
import com.melderel.hepca.objects.DiversReport;

import java.util.ArrayList;

public class DiversReportAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<DiversReport> Items;

    public DiversReportAdapter(Context context, ArrayList<DiversReport> Items) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder mViewHolder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.single_item_divers_report, null);

        mViewHolder.username = convertView.findViewById(R.id.singleItem_diversReport_username);
        mViewHolder.windSpeed = convertView.findViewById(R.id.singleItem_diversReport_windSpeed);
        mViewHolder.description = convertView.findViewById(R.id.singleItem_diversReport_description);
        mViewHolder.icon = convertView.findViewById(R.id.singleItem_diversReport_icon);

        final DiversReport item = (DiversReport) getItem(position);

        // All three flag bitmaps are decoded from resources on every getView, although at most one
        // of them is shown.
        Bitmap bitmap_green = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.flag_green_icon);
        Bitmap bitmap_red = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.flag_red_icon);
        Bitmap bitmap_black = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.flag_black_icon);


        mViewHolder.username.setText(item.getUsername());
        // String.valueOf hands setText plain text, so the value is never taken as a resource id.
        mViewHolder.windSpeed.setText(String.valueOf(item.getWindSpeed()));
        mViewHolder.description.setText(String.valueOf(item.getDescription()));

        // Ids 1, 2 and 3 map to green, red and black. Any other id sets no bitmap and leaves
        // whatever image the layout defines. The checks are separate ifs, but only one can match a
        // given id.
        if (item.getDangCondId() == 1) {
            mViewHolder.icon.setImageBitmap(bitmap_green);
        }
        if (item.getDangCondId() == 2) {
            mViewHolder.icon.setImageBitmap(bitmap_red);
        }
        if (item.getDangCondId() == 3) {
            mViewHolder.icon.setImageBitmap(bitmap_black);
        }


        return convertView;
    }

    /**
     * Groups the views of one row during a single getView call; nothing is cached on the row.
     */
    private class ViewHolder {
        TextView username;
        TextView windSpeed;
        TextView description;
        ImageView icon;
    }
}
