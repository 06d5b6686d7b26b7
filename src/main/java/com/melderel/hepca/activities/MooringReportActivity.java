/*
 * Collects a free-text mooring buoy report and posts it with the shared location in Globals.lat
 * and Globals.lon. On resume, if no location is stored (lat equals 0), it reads one from
 * GPSTracker and shows on locatedBtn whether that worked. The change-location button opens
 * MapsActivity in picking mode, which writes the map centre into the same Globals. Sending checks
 * the location, then the text, shows a blocking progress dialog, posts JSON with the Authorization
 * header from Globals, and reports the outcome in a dialog that closes the screen only on success.
 */
package com.melderel.hepca.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melderel.hepca.Globals;
import com.melderel.hepca.R;
import com.melderel.hepca.utlities.GPSTracker;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MooringReportActivity extends Activity {
    @BindView(R.id.mooringReport_send_btn)
    Button sendBtn;
    @BindView(R.id.mooringReport_changeLocation_btn)
    Button locationBtn;
    @BindView(R.id.mooringReport_et)
    EditText commentsET;
    @BindView(R.id.mooringReport_location_btn)
    Button locatedBtn;

    /**
     * Non-cancelable spinner shown while the request runs; both response callbacks dismiss it.
     */
    ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mooring_report);
        ButterKnife.bind(this);
        // The header is an included layout, so its title and logo are found within topBar; here
        // the logo just closes the screen.
        RelativeLayout topBar = findViewById(R.id.mooringReport_header);
        TextView topBarTitle = topBar.findViewById(R.id.header_title_tv);
        ImageView headerIcon = topBar.findViewById(R.id.header_main_logo_iv);
        headerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBarTitle.setText(getResources().getString(R.string.mooring_report));
        mProgress = new ProgressDialog(this);
        mProgress.setMessage(getString(R.string.dialog_loading));
        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgress.setCancelable(false);
    }

    @OnClick(R.id.mooringReport_send_btn)
    void onSubmitClick() {
        // A latitude of exactly 0 counts as "no location", and location is checked before the
        // comment text.
        if (Globals.lat == 0) {
            showDialog(getResources().getString(R.string.location_cant_be_detected), false);
        } else if (commentsET.getText().toString().isEmpty()) {
            showDialog(getResources().getString(R.string.write_message_error), false);
        } else {
            SubmitBuoyReport();
        }
    }

    /**
     * Passes isBuoy=false so MapsActivity shows its picking controls; this screen stays open
     * underneath and receives the chosen point through Globals.
     */
    @OnClick(R.id.mooringReport_changeLocation_btn)
    void onLocationClick() {
        Intent intent = new Intent(this, MapsActivity.class);
        intent.putExtra("isBuoy", false);
        startActivity(intent);
    }

    /**
     * Sends UserId, the coordinates as strings and the comment text. The request is tagged with
     * this activity so onDestroy can cancel it.
     */
    private void SubmitBuoyReport() {
        mProgress.show();
        final String url = Globals.BaseUrl + Globals.BuoyReportsApiUrl + "PostBuoyReport";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId", Globals.user.getId());
            jsonObject.put("Latitude", String.valueOf(Globals.lat));
            jsonObject.put("Longitude", String.valueOf(Globals.lon));
            jsonObject.put("Description", commentsET.getText().toString());
        } catch (JSONException ignored) {
        }
        AndroidNetworking.post(url).addJSONObjectBody(jsonObject).addHeaders("Authorization", Globals.AuthBasicHeader).
                setPriority(Priority.IMMEDIATE).setTag(this).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (mProgress.isShowing()) {
                    mProgress.dismiss();
                }
                String message;
                // A missing "error" key reads as false and counts as success; on failure, the
                // server's "content" text is shown.
                if (!jsonObject.optBoolean("error")) {
                    message = getResources().getString(R.string.report_submitted_success_and_after_revision);
                    showDialog(message, true);
                } else {
                    message = jsonObject.optString("content");
                    showDialog(message, false);
                }

            }

            @Override
            public void onError(ANError ignored) {
                if (mProgress.isShowing()) {
                    mProgress.dismiss();
                }
                // Network or parsing failures all end in the same generic retry message, with the
                // form left as it was.
                showDialog(getResources().getString(R.string.try_later), false);
            }
        });

    }

    /**
     * Takes a fix from GPSTracker only when canGetLocation is true; otherwise Globals keeps its
     * values.
     */
    void getCurrentLocation() {
        try {
            GPSTracker gps = new GPSTracker(this);

            // Check if GPS enabled
            if (gps.canGetLocation()) {

                Globals.lat = gps.latitude;
                Globals.lon = gps.longitude;
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        }

    }

    /**
     * Non-cancelable alert with one OK button. OK closes the activity only when isSuccess is true,
     * so after an error the form stays filled for another try.
     */
    private void showDialog(String message, final boolean isSuccess) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (isSuccess) {
                            finish();
                        }
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Runs on first show and on return from the map. It tries GPS only while no location is
     * stored, so a point picked on the map is kept and the label stays as it was.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Globals.lat == 0) {
            getCurrentLocation();
            if (Globals.lat == 0) {
                locatedBtn.setText(getResources().getString(R.string.cant_get_location));
            } else {
                locatedBtn.setText(getResources().getString(R.string.location_detected));
            }
        }
    }

    /**
     * Reads GPS again on every close, including after a successful send, so Globals holds the
     * current fix whenever one is available rather than the last picked point.
     */
    @Override
    public void finish() {
        getCurrentLocation();
        super.finish();
    }

    /**
     * Cancels any request tagged with this activity so its callbacks do not act on a destroyed
     * screen.
     */
    @Override
    protected void onDestroy() {
        AndroidNetworking.cancel(this);
        super.onDestroy();
    }
}
