/*
 * Lists Weather entries as wind rows showing the time text, the wind speed with a km suffix, the
 * wind degree, and an arrow image turned according to that degree. Each getView call inflates a
 * new row and fills it from the entry at that position.
 */
package com.melderel.hepca.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melderel.hepca.R;
import com.melderel.hepca.objects.Weather;

import java.util.ArrayList;

public class WindAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Weather> Items;

    public WindAdapter(Context context, ArrayList<Weather> Items) {
        this.context = context;
        this.Items = Items;
    }

    @Override
    public int getCount() {
        return Items.size();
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
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder = new ViewHolder();
        convertView = inflater.inflate(R.layout.single_item_wind_finder, null);
        holder.time = convertView.findViewById(R.id.singleItem_windFinder_time_tv);
        holder.speed = convertView.findViewById(R.id.singleItem_windFinder_speed_tv);
        holder.degree = convertView.findViewById(R.id.singleItem_windFinder_degree_tv);
        holder.iv = convertView.findViewById(R.id.wind_iv);

        final Weather item = (Weather) getItem(position);
        holder.time.setText(item.getTimeStr());
        // The suffix is a fixed string added to the raw speed value; no unit conversion happens
        // here.
        holder.speed.setText(String.valueOf(item.getWindSpeed()) + " km");
        holder.degree.setText(String.valueOf(item.getWindDegree()));

        // View rotation is clockwise in degrees, so 360 minus the wind degree turns the arrow the
        // opposite way. A degree of 90 gives a rotation of 270, the same as 90 degrees
        // counterclockwise.
        holder.iv.setRotation((float) (360.0 - item.getWindDegree()));
        return convertView;
    }

    private class ViewHolder {
        TextView time;
        TextView speed;
        TextView degree;
        ImageView iv;

    }

}
