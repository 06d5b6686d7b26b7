/*
 * Binds a list of Notification objects to rows that show each one's title, date and content. Every
 * getView call inflates a fresh row, so the convertView passed in is not reused and the holder
 * lives only for that call.
 */
package com.melderel.hepca.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melderel.hepca.R;
import com.melderel.hepca.objects.Notification;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Notification> Items;
	
	
	/**
	 * Keeps the caller's list by reference; the row count and row contents follow whatever it
	 * holds when the list is redrawn.
	 */
	public NotificationAdapter(Context context,ArrayList<Notification> Items){
		this.context=context;
		this.Items=Items;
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
		// The id is simply the row's position in the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder=new ViewHolder();
		convertView=inflater.inflate(R.layout.single_item_notification, null);
		holder.title=convertView.findViewById(R.id.singleItem_notification_title);
		holder.date=convertView.findViewById(R.id.singleItem_notification_date);
    	holder.contents=convertView.findViewById(R.id.singleItem_notification_content);
		
		Notification item=(Notification)getItem(position);
		holder.title.setText(item.getTitle());
		holder.date.setText(item.getDate());
		holder.contents.setText(item.getContent());

		return convertView;
	}
	

	private class ViewHolder{
		TextView title;
		TextView date;
		TextView contents;
	}
}
