/*
 * Shows a violation's date and description from the starting Intent, reading the date from the
 * "comment" extra, and keeps the attachment image view in a static field. The location button
 * opens ViolationItemMapActivity with latitude under "long" and longitude under "let"; the map
 * screen reads the same keys back in the same pairing, so each value lands in the right field.
 */
package com.melderel.hepca.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melderel.hepca.R;

public class ViolationItemDetailsActivity extends AppCompatActivity {
    String date, desc, latitude, longitude;
    public static ImageView attachIV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_item_details);
        // getExtras returns null when the Intent carries no extras, so the starting Intent must
        // supply them.
        Bundle extras = getIntent().getExtras();
        desc = extras.getString("Description");
        date = extras.getString("comment");
        latitude = extras.getString("lat");
        longitude = extras.getString("long");
        EditText descriptionET = findViewById(R.id.description);
        ImageButton locationB = findViewById(R.id.locationbtn);
        TextView dateTV =findViewById(R.id.date);

        attachIV = findViewById(R.id.violationHistoryDetails_iv);
        dateTV.setText(date);
        descriptionET.setText(desc);

        locationB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), ViolationItemMapActivity.class);
                i.putExtra("long",latitude);
                i.putExtra("let",longitude);
                startActivity(i);
            }
        });
    }
}
