/*
 * Lets the user report a violation: they pick a type from a spinner built from
 * Globals.violationTypeArrayList, write a description, attach photos from the camera or gallery,
 * and send it all to the violations API with the location in Globals.lat and Globals.lon. Photos
 * are kept as Base64 strings in attachmentsBase64List, with matching labels in
 * attachmentsStringList shown by the list view. On send, each photo is uploaded on its own through
 * AddAttachment, and the returned ids are collected. When the countdown in attachmentsNo reaches
 * zero, SubmitViolationReport posts the report with those ids, and a send without photos posts at
 * once with an empty array. The location is refreshed from GPSTracker in onResume while none is
 * known, and again in finish.
 */
package com.melderel.hepca.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.melderel.hepca.utlities.Tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the spinner's selection listener, so onItemSelected keeps
 * selectedViolationTypeId in step with the chosen label.
 */
public class ViolationReportActivity extends Activity implements AdapterView.OnItemSelectedListener {

    @BindView(R.id.violationReport_send_btn)
    Button sendBtn;
    @BindView(R.id.violationReport_changeLocation_btn)
    Button locationBtn;
    @BindView(R.id.violationReport_attachment_btn)
    Button attachBtn;
    @BindView(R.id.violationReport_et)
    EditText commentsET;
    @BindView(R.id.violationReport_spinner)
    Spinner violationTypesSpnr;
    @BindView(R.id.attachments_lv)
    ListView listView;
    @BindView(R.id.violationReport_location_btn)
    Button locatedBtn;

    /**
     * One spinner dialog is shared by every network call: each upload and the final post show it,
     * and their callbacks dismiss it.
     */
    ProgressDialog mProgress;
    ArrayAdapter<String> adapter;

    /**
     * Only a non-zero id lets onSendClick go on; choosing the prompt entry at spinner position 0
     * resets it.
     */
    int selectedViolationTypeId = 0; //0 for none
    /**
     * Holds the server ids of uploaded photos in the order their responses arrive, which need not
     * match the list order; it is replaced with a new array at each send and handed to
     * SubmitViolationReport.
     */
    JSONArray attachmentsIdsJsonArrayToBeSent = new JSONArray();
    /**
     * Kept index-aligned with attachmentsStringList, so one list position removes the same photo
     * from both.
     */
    ArrayList<String>attachmentsBase64List = new ArrayList<String>();
    ArrayList<String>attachmentsStringList = new ArrayList<String>();
    /**
     * Counts the uploads still pending in the current send; each successful response decrements
     * it, and the one that brings it to 0 posts the report. Example: 3 photos start at 3, and
     * responses take it to 2, 1, 0.
     */
    int attachmentsNo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_report);
        // Binding must come first because the field reads below (spinner setup, list view) depend
        // on it.
        ButterKnife.bind(this);

        RelativeLayout headerView = findViewById(R.id.violationReport_header);
        TextView headerTitle = headerView.findViewById(R.id.header_title_tv);
        ImageView Home = headerView.findViewById(R.id.header_main_logo_iv);
        // The header logo works as a back control by closing the screen, which also runs the
        // overridden finish.
        Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerTitle.setText(getResources().getString(R.string.violation_report));

        // setCancelable(false) stops the back key from closing the dialog while a request is
        // running.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage(getString(R.string.dialog_loading));
        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgress.setCancelable(false);

        addViolationTypesSpinner();

        // The adapter wraps attachmentsStringList itself, so changing that list and then calling
        // notifyDataSetChanged is how the list view updates.
        adapter  = new ArrayAdapter<String>(
                this,
                android.R.layout.simple_list_item_1,
                attachmentsStringList);
        listView.setAdapter(adapter);
        // The row position is used directly as the index into the parallel attachment collections.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showRemoveAttachmentDialog(position);
            }
        });
    }


    /**
     * Builds the spinner entries: the prompt string first, then each type's Arabic or English name
     * depending on Globals.isArabic, so entry n+1 belongs to type n. Example: 3 types give 4
     * entries, with the prompt at position 0.
     */
    private void addViolationTypesSpinner() {

        violationTypesSpnr.setOnItemSelectedListener(this);

        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        categories.add(getResources().getString(R.string.select_violation_type));
        for (int i=0; i<Globals.violationTypeArrayList.size(); i++) {
            if (Globals.isArabic) {
                categories.add(Globals.violationTypeArrayList.get(i).getNameAr());
            }
            else {
                categories.add(Globals.violationTypeArrayList.get(i).getNameEn());
            }
        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, categories);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        violationTypesSpnr.setAdapter(dataAdapter);
    }





    /**
     * Maps the chosen label back to a type id by comparing it with both the English and the Arabic
     * name, so it works in either language. The loop has no break, so if several types share a
     * label, the last one wins.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item
        String item = parent.getItemAtPosition(position).toString();

        if(!item.equals(getResources().getString(R.string.select_violation_type)))
        {
            for (int i=0; i<Globals.violationTypeArrayList.size(); i++)
            {
                if(item.equals(Globals.violationTypeArrayList.get(i).getNameEn()) || item.equals(Globals.violationTypeArrayList.get(i).getNameAr()))
                {
                    selectedViolationTypeId = Integer.valueOf(Globals.violationTypeArrayList.get(i).getId());
                }
            }
        }
        else
        {
            selectedViolationTypeId = 0;
        }
    }

    @OnClick(R.id.violationReport_send_btn)
    void onSendClick() {

        // Checks run in a fixed order and only the first failure is shown: type, then a non-empty
        // description, then a known location, where a Globals.lat of 0 counts as unknown.
        if(selectedViolationTypeId == 0)
        {
            showDialog(getResources().getString(R.string.select_violation_type), false);
        }
        else if(commentsET.getText().toString().isEmpty())
        {
            showDialog(getResources().getString(R.string.enter_ur_message), false);
        }
        else if(Globals.lat == 0)
        {
            showDialog(getResources().getString(R.string.location_cant_be_detected), false);
        }
        else
        {
            // The count is set before any upload starts, so every response counts down from the
            // full number.
            attachmentsNo = attachmentsBase64List.size();
            // Each send collects its own ids, so none from an earlier failed send stays.
            attachmentsIdsJsonArrayToBeSent = new JSONArray();
            if (attachmentsNo > 0) {
                // All uploads start at once without waiting for each other; their callbacks share
                // attachmentsNo and the id array.
                for (int i = 0; i < attachmentsBase64List.size(); i++) {
                    AddAttachment(attachmentsBase64List.get(i));
                }
            } else {
                // Without photos the report is posted straight away.
                SubmitViolationReport(new JSONArray());
            }
        }
    }


    @OnClick(R.id.violationReport_changeLocation_btn)
    void onLocationClick() {

        // The location is not returned here as a result; this screen reads Globals.lat and
        // Globals.lon only when it sends.
        Intent i = new Intent(ViolationReportActivity.this, MapsActivity.class);
        i.putExtra("isBuoy", false);
        startActivity(i);
    }

    @OnClick(R.id.violationReport_attachment_btn)
    void onAttachClick() {

        // Goes through the dispatcher, so the source dialog appears only while camera permission
        // is held; otherwise the permission is asked for first and the dialog follows once it is
        // granted.
        ViolationReportActivityPermissionsDispatcher.showAttachmentSourceDialogWithCheck(this);
    }

    /**
     * Package-private so the dispatcher can call it. The camera uses request code 2 and the
     * gallery request code 1, and onActivityResult tells the two apart by these codes.
     */
    void showAttachmentSourceDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.pick_attachment))
                .setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.camera), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // No output file is given, so the result comes back as a small Bitmap in
                        // the "data" extra, which onActivityResult reads.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 2);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.gallery), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        Intent intent = new Intent();
                        // Accepts any image type through a chooser; onActivityResult decodes the
                        // returned content Uri into a Bitmap.
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Attach"), 1);
                    }
                });
        builder.create().show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the answer so the dispatcher can show the source dialog once the permission is
        // granted.
        ViolationReportActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // A pick that returns no data skips the branch without adding anything.
            if (data != null) {
                try {
                    Uri uri = data.getData();
                    // The stream is closed right after decoding; an IOException while opening or
                    // reading is only logged, and the photo is dropped.
                    InputStream in = this.getContentResolver().openInputStream(uri);
                    Bitmap pickedPhotoBitmap = BitmapFactory.decodeStream(in);
                    in.close();

                    String base64String = Tools.bitmapTobase64(pickedPhotoBitmap);

                    if(base64String.equals("memory error"))
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("This file is too large, it could not be uploaded.");
                        builder.setTitle("Error");
                        builder.setPositiveButton("OK", null);
                        builder.setCancelable(true);
                        builder.create().show();
                    }
                    else
                    {
                        attachmentsBase64List.add(base64String);
                        attachmentsStringList.add("Attachment " + (attachmentsStringList.size()+1));
                        adapter.notifyDataSetChanged();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (requestCode == 2) {
            if (data != null) {
                try {
                    // The surrounding catch takes any Exception, which also covers missing extras
                    // or a value that is not a Bitmap.
                    Bitmap cameraPhoto = (Bitmap) data.getExtras().get("data");

                    String base64String = Tools.bitmapTobase64(cameraPhoto);

                    if(base64String.equals("memory error"))
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("This file is too large.");
                        builder.setTitle("Out of memory");
                        builder.setPositiveButton("OK", null);
                        builder.setCancelable(true);
                        builder.create().show();
                    }
                    else
                    {
                        attachmentsBase64List.add(base64String);
                        attachmentsStringList.add("Attachment " + (attachmentsStringList.size()+1));
                        adapter.notifyDataSetChanged();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }


        }
    }


    /**
     * Uploads one Base64 photo as the form field ImageContent. Each success adds the returned
     * content.newid to attachmentsIdsJsonArrayToBeSent and decrements attachmentsNo. A response
     * whose error flag is true shows its content text and does not decrement, so that send never
     * posts the report.
     */
    private void AddAttachment(String myImageBase64) {
        // show runs for every upload of a send, but it always acts on the same dialog object.
        mProgress.show();
        String requestUrl = Globals.BaseUrl + Globals.ViolationsApiUrl + "AddViolationAttachment";
        System.out.println("marek AddAttachment Request = " + requestUrl);
        AndroidNetworking.post(requestUrl)
                .addBodyParameter("ImageContent", myImageBase64)
                .addHeaders("Authorization", Globals.AuthBasicHeader)
                .setPriority(Priority.IMMEDIATE)
                .setTag(this)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog stays up while other uploads of this send are pending.
                        if (mProgress.isShowing() && (response.optBoolean("error") || attachmentsNo <= 1)) {
                            // Example with 3 photos: the first two successful responses see
                            // attachmentsNo at 3 and 2 and leave the dialog up; the third sees 1,
                            // dismisses it, and then SubmitViolationReport shows it again.
                            mProgress.dismiss();
                        }
                        System.out.println("marek AddAttachment response = " + response.toString());
                        if(!response.optBoolean("error")) {
                            try {
                                JSONObject contentObject = response.getJSONObject("content");
                                int newAttachmentId = contentObject.optInt("newid");

                                attachmentsIdsJsonArrayToBeSent.put(newAttachmentId);
                                attachmentsNo--;
                                // submit the report once every attachment has been uploaded
                                if(attachmentsNo == 0)
                                {
                                    SubmitViolationReport(attachmentsIdsJsonArrayToBeSent);
                                }

                            } catch (JSONException e) {

                            }
                        } else {
                            String message = response.optString("content");
                            showDialog(message, false);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // When any upload fails at the network or HTTP level, the dialog closes
                        // and attachmentsNo stays above 0, so the report is not posted. Pressing
                        // send again starts over with a fresh count and id array.
                        if (mProgress.isShowing()) {
                            mProgress.dismiss();
                        }
                        System.out.println("marek AddAttachment Error = " + error.getResponse());
                        showDialog(getResources().getString(R.string.try_later), false);
                    }
                });

    }



    /**
     * Posts the report as a JSON body, with latitude and longitude sent as strings. On success, a
     * dialog appears whose OK closes the screen; an error response shows the server's content text
     * and keeps the form for another try.
     */
    private void SubmitViolationReport(JSONArray attachmentsIdsJsonArray) {
        mProgress.show();
        String requestUrl = Globals.BaseUrl + Globals.ViolationsApiUrl + "PostViolation";
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("UserId",Globals.user.getId());
            jsonObject.put("ViolationTypeId",selectedViolationTypeId);
            jsonObject.put("Description",commentsET.getText().toString());
            jsonObject.put("Latitude",String.valueOf(Globals.lat));
            jsonObject.put("Longitude",String.valueOf(Globals.lon));
            jsonObject.put("AttachmentIDs",attachmentsIdsJsonArray);
        }
        catch (JSONException e)
        {
        }

        AndroidNetworking.post(requestUrl)
                .addJSONObjectBody(jsonObject)
                .addHeaders("Authorization", Globals.AuthBasicHeader)
                .setPriority(Priority.IMMEDIATE)
                .setTag(this)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (mProgress.isShowing()) {
                            mProgress.dismiss();
                        }
                        if(!response.optBoolean("error")) {
                            showDialog(getResources().getString(R.string.report_submitted_success), true);
                        } else {
                            String message = response.optString("content");
                            showDialog(message, false);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (mProgress.isShowing()) {
                            mProgress.dismiss();
                        }
                        System.out.println("marek SubmitViolationReport Error = " + error.getResponse());
                        showDialog(getResources().getString(R.string.try_later), false);
                    }
                });

    }



    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }



    /**
     * Overwrites the shared Globals.lat and Globals.lon only when GPSTracker reports that it can
     * get a location; otherwise the old values stay. A SecurityException is logged and also leaves
     * them unchanged.
     */
    void getCurrentLocation()
    {
        try {
            GPSTracker tracker = new GPSTracker(this);

            if (tracker.canGetLocation()) {
                Globals.lat = tracker.latitude;
                Globals.lon = tracker.longitude;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

    }



    /**
     * The dialog cannot be cancelled; when finishActivity is true its OK button also closes the
     * screen, which happens only after a successful post.
     */
    private void showDialog(String message, final boolean finishActivity)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        if(finishActivity) {
                            finish();
                        }
                    }
                });
        builder.create().show();
    }



    /**
     * Removes the tapped item at the same index from all three collections, so the shown labels
     * stay aligned with the Base64 data. The remaining labels keep their numbers.
     */
    private void showRemoveAttachmentDialog(final int position)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.remove_attachment))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        attachmentsBase64List.remove(position);
                        attachmentsStringList.remove(position);
                        attachmentsIdsJsonArrayToBeSent.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
        builder.create().show();
    }




    @Override
    public void onResume() {
        super.onResume();
        // Tries to locate only while no location is known; once Globals.lat is non-zero, the
        // button text is left as it is.
        if(Globals.lat == 0)
        {
            getCurrentLocation();
            if(Globals.lat == 0) {
                locatedBtn.setText(getResources().getString(R.string.cant_get_location));
            }
            else
            {
                locatedBtn.setText(getResources().getString(R.string.location_detected));
            }
        }

    }

    @Override
    public void finish() {
        // Refreshes the shared location before closing, so later readers of Globals.lat and
        // Globals.lon get the current fix whenever GPSTracker has one.
        getCurrentLocation();
        super.finish();
    }
}
