/*
 * Shows a list of Violation records as rows with the English description, the date and a status
 * label derived from a numeric status id. Tapping a row opens DetailsActivity with the description
 * in the language chosen by Globals.isArabic, plus the date, coordinates, report decision and a
 * title. A separate method fetches a violation's attachment over HTTP. When the response carries
 * base64 image content, it puts the decoded bitmap into the static image view of
 * ViolationItemDetailsActivity.
 */
package com.melderel.hepca.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melderel.hepca.Globals;
import com.melderel.hepca.R;
import com.melderel.hepca.activities.DetailsActivity;
import com.melderel.hepca.activities.ViolationItemDetailsActivity;
import com.melderel.hepca.objects.Violation;

import java.util.ArrayList;

import org.json.JSONObject;

public class ViolationAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Violation> Items;
	
	public ViolationAdapter(Context context,ArrayList<Violation> Items){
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
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder=new ViewHolder();
		// A fresh row is inflated on each call, so the click listener set below never has to
		// replace one left on a recycled row.
		convertView=inflater.inflate(R.layout.single_item_violation, null);
		holder.description=convertView.findViewById(R.id.singleItem_violation_description);
		holder.date=convertView.findViewById(R.id.singleItem_violation_date);
		holder.status=convertView.findViewById(R.id.singleItem_violation_status);
		holder.ItemContainer=convertView.findViewById(R.id.violation_item_container);
		
		// Declared final so the click listener can capture this position's violation.
		final Violation item=(Violation)getItem(position);
		holder.description.setText(String.valueOf(item.getDescriptionEn()));
		holder.date.setText(item.getDate());
		holder.status.setText(getStatusLabel(item.getStatusId()));
		
		holder.ItemContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(v.getContext(),DetailsActivity.class);
				
				// The language flag is read when the row is tapped, not when it is bound.
				if(Globals.isArabic)
					intent.putExtra("Description", item.getDescriptionAr());
				else
					intent.putExtra("Description", item.getDescriptionEn());
				
					intent.putExtra("date", item.getDate());
					intent.putExtra("lat",item.getLatitude());
					intent.putExtra("long",item.getLongitude());
					intent.putExtra("comment", item.getReportDescision());
					// The title puts the violation type name and the date on separate lines.
					intent.putExtra("title", item.getViolationTypeName() +"\n"+ item.getDate());
				
					// startActivities gets a one-element array, so it launches only this intent.
					context.startActivities(new Intent[]{intent});
			}
		});
		
		return convertView;
	}
	
	private class ViewHolder{
		LinearLayout ItemContainer;
		TextView description;
		TextView date;
		TextView status;
	}
	
	/**
	 * Maps status ids to one of five labels. Id 1 and any id outside 1..13 give inprogress; 2, 3,
	 * 7 and 8 give previewing; 4 and 9 give workingon; 5, 10 and 12 give rejected; 6, 11 and 13
	 * give fixed. For example, id 10 returns the rejected string and id 0 returns inprogress.
	 */
	public String getStatusLabel(int StatusId){		
		String Status;
		switch(StatusId)
		{
			case 1:
				Status= context.getResources().getString(R.string.inprogress);
				break;
			case 2:
				Status= context.getResources().getString(R.string.previewing);
				break;
			case 3:
				Status= context.getResources().getString(R.string.previewing);
				break;
			case 4:
				Status= context.getResources().getString(R.string.workingon);
				break;
			case 5:
				Status= context.getResources().getString(R.string.rejected);
				break;
			case 6:
				Status= context.getResources().getString(R.string.fixed);
				break;
			case 7:
				Status= context.getResources().getString(R.string.previewing);
				break;
			case 8:
				Status= context.getResources().getString(R.string.previewing);
				break;
			case 9:
				Status= context.getResources().getString(R.string.workingon);
				break;
			case 10:
				Status= context.getResources().getString(R.string.rejected);
				break;
			case 11:
				Status= context.getResources().getString(R.string.fixed);
				break;
			case 12:
				Status= context.getResources().getString(R.string.rejected);
				break;
			case 13:
				Status= context.getResources().getString(R.string.fixed);
				break;
		default:
			Status= context.getResources().getString(R.string.inprogress);
			break;
		}
		return Status;
	}
	
void getViolationAttachment(int ViolationID){
			
			// The URL joins the base URL, the violations API path, GetViolationAttachments/ and
			// the id. The request sends the basic Authorization header from Globals and is tagged
			// with this adapter.
			AndroidNetworking.get(Globals.BaseUrl+Globals.ViolationsApiUrl+"GetViolationAttachments/"+ViolationID)
			  .addHeaders("Authorization", Globals.AuthBasicHeader)
			  .setPriority(Priority.HIGH)
			  .setTag(this)
			  .build()
			  .getAsJSONObject(new JSONObjectRequestListener() {

				@Override
				public void onError(ANError error) {

				}
				@Override
				public void onResponse(JSONObject json) {
					System.out.println("OkHttp attiaaaaaaaaaaaaa");
					// optBoolean yields false when the error key is absent, so a response without
					// it goes on to read the content.
					if(!json.optBoolean("error")){
						String AttachString = json.optString("content");
						// A content of exactly Not Found leaves the image view untouched.
						if(!AttachString.equals("Not Found"))
						{
							// BitmapFactory returns null for bytes it cannot decode.
							byte[] attachmentBytes = Base64.decode(AttachString, Base64.DEFAULT);
							Bitmap bmp = BitmapFactory.decodeByteArray(attachmentBytes, 0, attachmentBytes.length);
							// The target is a static field of the details activity, so that
							// activity must have set it before the response arrives.
							ViolationItemDetailsActivity.attachIV.setImageBitmap(bmp);
							
						}
					}
				}
			});
		}
		
}
