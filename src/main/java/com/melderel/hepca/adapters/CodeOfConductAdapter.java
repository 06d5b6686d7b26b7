/*
 * Renders code-of-conduct entries as rows with a title, an optional type header, a description, a
 * date and an icon. Text fields come from the Arabic or English getters, depending on
 * Globals.isArabic when the row is built. The type header block is shown only when the type name
 * in that language is non-empty. Picasso fetches the icon into the row's ImageView.
 */
package com.melderel.hepca.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melderel.hepca.Globals;
import com.melderel.hepca.R;
import com.melderel.hepca.objects.CodeOfConduct;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CodeOfConductAdapter extends BaseAdapter {
    /**
     * Tag for the debug log of each row's icon value.
     */
    private static final String TAG = "CodeOfConductAdapter";
    private Context context;
    private ArrayList<CodeOfConduct> Items;

    public CodeOfConductAdapter(Context context, ArrayList<CodeOfConduct> Items) {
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
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh holder and row are built on every call and the recycled convertView is
        // discarded, so no view state carries over between positions.
        ViewHolder mViewHolder = new ViewHolder();
        //Inflate the layout
        convertView = mInflater.inflate(R.layout.single_item_code_of_conduct, null);

        //Declare the views
        mViewHolder.title = convertView.findViewById(R.id.codeOfContent_singleItem_title_tv);
        mViewHolder.top_title = convertView.findViewById(R.id.title);
        mViewHolder.titleTV = convertView.findViewById(R.id.title_tv);
        mViewHolder.date = convertView.findViewById(R.id.codeOfContent_singleItem_date_tv);
        mViewHolder.description = convertView.findViewById(R.id.codeOfContent_singleItem_details_tv);
        mViewHolder.icon = convertView.findViewById(R.id.codeOfContent_singleItem_iv);

        CodeOfConduct item = (CodeOfConduct) getItem(position);

        // setting the code of conduct texts depending on the selected language
        if (Globals.isArabic) {
            // The type name must be non-null, since equals is called on it. An empty string hides
            // the header block.
            if (!item.getTypeNameAr().equals("")) {
                mViewHolder.top_title.setVisibility(View.VISIBLE);
                mViewHolder.titleTV.setText(item.getTypeNameAr());
                mViewHolder.description.setText(item.getDescriptionAr());
            } else
                mViewHolder.top_title.setVisibility(View.GONE);
            // Title and description are set after the inner branch either way, so the description
            // set inside that branch is simply repeated here.
            mViewHolder.title.setText(item.getTitleAr());
            mViewHolder.description.setText(item.getDescriptionAr());
        } else {
            if (!item.getTypeNameEn().equals("")) {
                mViewHolder.top_title.setVisibility(View.VISIBLE);
                mViewHolder.titleTV.setText(item.getTypeNameEn());
                mViewHolder.description.setText(item.getDescriptionEn());
            } else
                mViewHolder.top_title.setVisibility(View.GONE);
            mViewHolder.title.setText(item.getTitleEn());
            mViewHolder.description.setText(item.getDescriptionEn());
        }

        mViewHolder.date.setText(item.getDate());

        // Writes the icon value to the debug log on every bind. Picasso then scales the image to
        // 100 by 100 pixels and center-crops it, showing the default image both while loading and
        // on failure.
        Log.d(TAG, "getView: " + item.getIcon());

        //Load the icon, falling back to the default image
        Picasso.with(context).
                load(item.getIcon()).
                resize(100, 100).centerCrop().
                placeholder(R.drawable.single_item_coc_default_image).
                error(R.drawable.single_item_coc_default_image).
                into(mViewHolder.icon);


        return convertView;
    }

    //Single Items class
    private class ViewHolder {

        TextView title;
        /**
         * Container of the type header. It is shown or hidden as a whole, while titleTV inside it
         * carries the type name.
         */
        LinearLayout top_title;
        TextView titleTV;
        TextView date;
        TextView description;
        ImageView icon;
    }
}
