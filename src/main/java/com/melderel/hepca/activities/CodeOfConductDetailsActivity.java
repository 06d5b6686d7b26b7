/*
 * Shows one article passed in through intent extras: the title, the text, the "comment" extra in
 * the date field, and an image loaded from the "icon" URL. Tapping the header's back image closes
 * the screen.
 */
package com.melderel.hepca.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melderel.hepca.R;
import com.squareup.picasso.Picasso;

public class CodeOfConductDetailsActivity extends Activity {

    @BindView(R.id.codeOfContentDetails_title_tv)
    TextView titleTV;
    @BindView(R.id.codeOfContentDetails_date_tv)
    TextView dateTV;
    @BindView(R.id.codeOfContentDetails_details_tv)
    TextView detailsTV;
    @BindView(R.id.codeOfContentDetails_image_iv)
    ImageView imageIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_of_conduct_details);

        // Binding has to come before setData, which writes to the bound views.
        ButterKnife.bind(this);

        RelativeLayout headerLayout = findViewById(R.id.codeOfConductDetails_header);
        // This local titleTV is the header's title and hides the bound field of the same name.
        // setData later fills that bound field with the article title.
        TextView titleTV = headerLayout.findViewById(R.id.header_title_tv);
        ImageView headerBackBtn = headerLayout.findViewById(R.id.header_main_logo_iv);
        headerBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTV.setText(getResources().getString(R.string.code_of_conduct_details));

        setData();
    }

    private void setData() {
        titleTV.setText(getIntent().getStringExtra("title"));
        detailsTV.setText(getIntent().getStringExtra("details"));
        dateTV.setText(getIntent().getStringExtra("comment"));

        String photo1_url = getIntent().getStringExtra("icon");
        // Picasso shows login_image while the image loads and shows the same drawable if loading
        // fails.
        Picasso.with(this).load(photo1_url).placeholder(R.drawable.login_image).error(R.drawable.login_image).into(imageIV);
    }
}
