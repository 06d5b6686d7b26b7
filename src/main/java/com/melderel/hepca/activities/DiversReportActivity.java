/*
 * Lets a diver send a sighting report made of a danger flag, the seek bar's speed, a comment and
 * the current location, posted as JSON to the diver-reports endpoint. The location is read into
 * the shared Globals.lat and Globals.lon on each onResume. The change-location button opens the
 * map screen with isBuoy set to false. Sending is refused while the latitude is zero or the
 * comment is empty. Success shows a dialog whose OK closes the screen.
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
import android.widget.Toast;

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
import com.xw.repo.BubbleSeekBar;

import org.json.JSONException;
import org.json.JSONObject;

public class DiversReportActivity extends Activity {

    /**
     * Used only as a status label; onResume sets its text.
     */
    @BindView(R.id.diversReport_location_btn)
    Button locatedBtn;
    @BindView(R.id.diversReport_changeLocation_btn)
    Button locationBtn;
    @BindView(R.id.green_flag_iv)
    ImageView greenFlagIV;
    @BindView(R.id.red_flag_iv)
    ImageView redFlagIV;
    @BindView(R.id.black_flag_iv)
    ImageView blackFlagIV;
    @BindView(R.id.bubble_seek_bar_speed)
    BubbleSeekBar mBubbleSeekBarSpeed;
    @BindView(R.id.diversReport_comments_et)
    EditText commentsET;
    @BindView(R.id.diversReport_send_btn)
    Button sendBtn;

    /**
     * Danger level sent as DangerousCondition: 1 for green, 2 for red, 3 for black. onCreate sets
     * it to 1, so a sent report carries one of these three values.
     */
    int dangStatusId=0;
    ProgressDialog mProgress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_divers_report);

        ButterKnife.bind(this);

        RelativeLayout headerLayout = findViewById(R.id.diversReport_header);
        TextView titleTV = headerLayout.findViewById(R.id.header_title_tv);
        ImageView headerBackBtn = headerLayout.findViewById(R.id.header_main_logo_iv);
        headerBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTV.setText(getResources().getString(R.string.divers_sightings));
        mProgress = new ProgressDialog(this);
        mProgress.setMessage(getString(R.string.dialog_loading));
        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgress.setCancelable(false);
        onSeekbarChange();

        // Called directly to preselect green, so that flag has the selected background before any
        // tap.
        onGreenFlagClick();
    }



    @OnClick(R.id.diversReport_send_btn)
    void onSendClick() {
        // A latitude of exactly zero is taken to mean no location, so the comment is checked only
        // once a location is known.
        if(Globals.lat==0){
            showDialog(getResources().getString(R.string.location_cant_be_detected),false);
        }else if(commentsET.getText().toString().isEmpty()){
            showDialog(getString(R.string.add_ur_comment),false);
        }else {
            SubmitDiverReport();
        }
    }

    @OnClick(R.id.diversReport_changeLocation_btn)
    void onLocationBtn() {
        Intent intent = new Intent(DiversReportActivity.this,MapsActivity.class);
        intent.putExtra("isBuoy",false);
        startActivity(intent);
    }


    @OnClick(R.id.green_flag_iv)
    void onGreenFlagClick() {
        dangStatusId = 1;
        setDangConditionBg(greenFlagIV);
    }

    @OnClick(R.id.red_flag_iv)
    void onRedFlagClick() {
        dangStatusId = 2;
        setDangConditionBg(redFlagIV);
    }

    @OnClick(R.id.black_flag_iv)
    void onBlackFlagClick() {
        dangStatusId = 3;
        setDangConditionBg(blackFlagIV);
    }


    private void onSeekbarChange(){
        mBubbleSeekBarSpeed.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Shows the final value as a toast; for example, progress 12 gives the wind-speed
                // text followed by "12k".
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.wind_speed_)+progress+"k", Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void setDangConditionBg(ImageView view){
        // All three backgrounds are cleared first, so only the flag passed in appears selected.
        redFlagIV.setBackgroundDrawable(null);
        greenFlagIV.setBackgroundDrawable(null);
        blackFlagIV.setBackgroundDrawable(null);
        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.dang_condition_bg_selected));
    }

    private void SubmitDiverReport(){
        mProgress.show();
        String url = Globals.BaseUrl + Globals.DiverReportsApiUrl + "PostDiverReport";
        JSONObject obj = new JSONObject();
        try {
            // Globals.user has to be set before a report is sent.
            obj.put("UserId", Globals.user.getId());
            obj.put("Speed", mBubbleSeekBarSpeed.getProgress());
            obj.put("DangerousCondition", dangStatusId);
            obj.put("Description", commentsET.getText().toString());
            // The coordinates are sent as strings rather than numbers.
            obj.put("Latitude", String.valueOf(Globals.lat));
            obj.put("Longitude", String.valueOf(Globals.lon));
        } catch (JSONException e) {
        }
        AndroidNetworking.post(url)
                .addJSONObjectBody(obj) // posting json
                .addHeaders("Authorization", Globals.AuthBasicHeader)
                .setPriority(Priority.IMMEDIATE)
                .setTag(this)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject object) {
                        if (mProgress.isShowing())
                            mProgress.dismiss();

                        // A missing "error" key counts as success.
                        boolean isError = object.optBoolean("error");
                        if(!isError){
                            showDialog(getString(R.string.report_submitted_success),true);
                        }else {
                            // The server's message is read from the lower-case "content" key.
                            String msg = object.optString("content");
                            showDialog(msg,false);
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        if (mProgress.isShowing())
                            mProgress.dismiss();
                        showDialog(getString(R.string.try_later),false);
                    }
                });

    }


    /**
     * The globals are overwritten only when the tracker reports that it can get a location;
     * otherwise the earlier values, possibly zero, remain.
     */
    void getCurrentLocation() {
        try {
            GPSTracker gpsTracker = new GPSTracker(this);
            if (gpsTracker.canGetLocation()) {
                Globals.lat = gpsTracker.latitude;
                Globals.lon = gpsTracker.longitude;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
    /**
     * The dialog cannot be closed with back or by touching outside it. Its OK closes the screen
     * only when finishActivity is true, which happens after a successful send.
     */
    private void showDialog(String msg, final boolean finishActivity){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(msg).setCancelable(false).setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(finishActivity){
                            finish();
                        }

                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example after the map screen, before the label
        // text is chosen.
        getCurrentLocation();
        // A zero latitude again means no location.
        if (Globals.lat==0){
            locatedBtn.setText(getResources().getString(R.string.cant_get_location));
        }else {
            locatedBtn.setText(getResources().getString(R.string.location_detected));
        }
    }
}
