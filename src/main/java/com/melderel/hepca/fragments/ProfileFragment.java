/*
 * Shows the signed-in user's profile for editing and saves changes to the server. onCreateView
 * builds the views and a shared progress spinner, then setData fills the fields from Globals.user
 * and loads a Base64 profile picture from default preferences. The save button runs
 * isValidateEditProfile and, when it passes, editProfile posts the fields as JSON. A success reply
 * makes updateStoredData write the fields to the "Login" preferences and to Globals.user. Tapping
 * the birth-date field opens a date picker whose result goes through updateLabel, which sets the
 * selectedBirthDay that a save sends, and onActivityResult stores and shows a picture returned for
 * request code 1.
 */
package com.melderel.hepca.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.OnClick;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melderel.hepca.Globals;
import com.melderel.hepca.MainActivity;
import com.melderel.hepca.R;
import com.melderel.hepca.utlities.InputValidationUtil;
import com.melderel.hepca.utlities.Tools;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {

    ImageView profileIV;
    EditText emailET;
    Button editProfileBtn;
    EditText nameET;
    EditText cityET;
    EditText mobileET;
    EditText ageET;

    /**
     * Starts at the current date and afterwards holds the last date set in the picker, even one
     * that updateLabel rejects, so the next picker opens at it.
     */
    Calendar calendarUserBirthday = Calendar.getInstance();
    /**
     * Stays null until a valid date is picked in this fragment. A save without a pick sends no
     * Birthdate and keeps the stored one. Format is MM-dd-yyyy, e.g. 03-07-1990.
     */
    private String selectedBirthDay;

    /**
     * One spinner for every save: it can't be cancelled, editProfile shows it and both network
     * callbacks dismiss it.
     */
    ProgressDialog mProgress;
    /**
     * Copies the picked date into calendarUserBirthday, with the month 0-based as the picker gives
     * it, then lets updateLabel decide whether to accept it.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            calendarUserBirthday.set(Calendar.YEAR, year);
            calendarUserBirthday.set(Calendar.MONTH, monthOfYear);
            calendarUserBirthday.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        mProgress = new ProgressDialog(getActivity());
        mProgress.setMessage(getString(R.string.dialog_loading));
        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgress.setCancelable(false);
        nameET = rootView.findViewById(R.id.name_profile_et);
        emailET = rootView.findViewById(R.id.email_profile_et);
        cityET = rootView.findViewById(R.id.city_profile_et);
        mobileET = rootView.findViewById(R.id.mobile_profile_et);
        ageET = rootView.findViewById(R.id.birthDate_profile_et);
        editProfileBtn = rootView.findViewById(R.id.editProfile_btn);
        profileIV = rootView.findViewById(R.id.profile_iv);

        editProfileBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isValidateEditProfile()) {

                    editProfile();
                }
            }
        });

        profileIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectImageFromGallery();
            }
        });

        // The picture view starts invisible; setData and onActivityResult still set its bitmap.
        profileIV.setVisibility(View.INVISIBLE);

        ageET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAgeClick();
            }
        });

        // setData writes into the views found above, so it has to run after them.
        setData();

        return rootView;
    }


    /**
     * Checks fields in a fixed order and shows only the first problem: empty name, name format,
     * email, phone, then empty city. Returns true only when all pass; the birth date is not
     * checked here.
     */
    private boolean isValidateEditProfile() {
        if (nameET.getText().toString().isEmpty()) {
            showDialog(getResources().getString(R.string.enter_name));
        } else if (!InputValidationUtil.isValidateName(nameET.getText().toString())) {
            showDialog(getResources().getString(R.string.invalid_name_format_message));
        } else if (!InputValidationUtil.isValidateEmail(emailET.getText().toString())) {
            showDialog(getResources().getString(R.string.invalid_email_format_message));
        } else if (!InputValidationUtil.isValidatePhoneNumber(mobileET.getText().toString())) {
            showDialog(getResources().getString(R.string.invalid_phone_format_message));
        } else if (cityET.getText().toString().equals("")) {
            showDialog(getResources().getString(R.string.enter_city));
        } else {
            return true;
        }
        return false;
    }

    void editProfile() {

        // The spinner goes up before the request and stays until one of the callbacks below
        // dismisses it.
        mProgress.show();
        String URL = Globals.BaseUrl + Globals.UserApiUrl + "UpdateUser";
        JSONObject jsonObject = new JSONObject();
        try {
            // These keys are the field names sent to UpdateUser; the text values go as typed,
            // after validation.
            jsonObject.put("Id", Globals.user.getId());
            jsonObject.put("Name", nameET.getText().toString());
            jsonObject.put("City", cityET.getText().toString());
            jsonObject.put("PhoneNumber", mobileET.getText().toString());
            jsonObject.put("Email", emailET.getText().toString());
            jsonObject.put("Birthdate", selectedBirthDay);
        } catch (JSONException e1) {
        }

        // setTag(this) marks the request with this fragment, so AndroidNetworking can cancel it by
        // that tag.
        AndroidNetworking.post(URL)
                .addJSONObjectBody(jsonObject)
                .addHeaders("Authorization", Globals.AuthBasicHeader)
                .setPriority(Priority.HIGH)
                .setTag(this)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optBoolean gives false when "error" is missing, so a reply without that
                        // field counts as success.
                        boolean error = response.optBoolean("error");

                        if (!error) {

                            // Local data changes only after the server accepts the update.
                            updateStoredData();
                            showDialog(getActivity().getResources().getString(R.string.successuflly_profile_updated));

                        } else {
                            if (mProgress.isShowing()) {
                                mProgress.dismiss();
                            }

                            // optString gives an empty string when "content" is missing, which
                            // shows an empty dialog.
                            showDialog(response.optString("content"));
                        }

                        // This dismisses on the success path; on the error path the spinner is
                        // already gone and isShowing keeps it from acting twice.
                        if (mProgress.isShowing()) {
                            mProgress.dismiss();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Any transport or HTTP failure ends here with a generic message instead
                        // of the server's content.
                        if (mProgress.isShowing()) {
                            mProgress.dismiss();
                        }
                        showDialog(getResources().getString(R.string.try_later));
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Reads the in-memory Globals.user, so it shows the values the last updateStoredData wrote
     * there.
     */
    private void setData() {
        nameET.setText(Globals.user.getName());
        emailET.setText(Globals.user.getEmail());
        cityET.setText(Globals.user.getCity());
        mobileET.setText(Globals.user.getMobile());
        ageET.setText(Globals.user.getAge());

        // The picture key is the user id plus "-ProfilePicture", e.g. id 42 gives
        // "42-ProfilePicture", so each account on the device keeps its own picture; the empty
        // default means none is stored.
        String base64 = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString(Globals.user.getId() + "-" + "ProfilePicture", "");

        if (!base64.equals("")) {
            byte[] imageAsBytes = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bmp = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            profileIV.setImageBitmap(bmp);
        }
    }

    void selectImageFromGallery() {
    }

    /**
     * Handles a picture returned for request code 1: decodes it from its content URI and converts
     * it with Tools.bitmapTobase64. Unless that returns "memory error", it saves the text under
     * the key setData reads and shows the bitmap here and in MainActivity.sidemenuProfileIV.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // check for the results
        if (requestCode == 1 && intent != null) {

            try {
                Uri uri = intent.getData();
                Bitmap bitmap = BitmapFactory.decodeStream(getActivity()
                        .getContentResolver().openInputStream(uri));
                String base64 = Tools.bitmapTobase64(bitmap);
                if (!base64.equals("memory error")) {
                    PreferenceManager.getDefaultSharedPreferences(getActivity())
                            .edit().putString(Globals.user.getId() + "-" + "ProfilePicture", base64).apply();
                    profileIV.setImageBitmap(bitmap);
                    MainActivity.sidemenuProfileIV.setImageBitmap(bitmap);
                } else {
                    // The "memory error" result means the image could not be encoded; the user
                    // gets a cancelable error dialog and nothing is stored.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("This file is too large !!");
                    builder.setTitle("Error");
                    builder.setPositiveButton("OK", null);
                    builder.setCancelable(true);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            } catch (FileNotFoundException e) {
                // An unreadable URI is only logged; the user sees no message.
                e.printStackTrace();
            }
        }
    }


    /**
     * Shows a modal message; setCancelable(false) means only the OK button closes it, and its
     * empty listener relies on the dialog closing itself on a button press.
     */
    private void showDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Persists the accepted values to the "Login" preferences, then mirrors them into Globals.user
     * so both match what the server took. commit writes synchronously before the in-memory update.
     */
    private void updateStoredData() {

        SharedPreferences sharedPreferences =
                getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorLogin = sharedPreferences.edit();

        editorLogin.putInt("id", Globals.user.getId());
        editorLogin.putString("email", emailET.getText().toString());
        // The key spellings, "phonNumber" included, are the stored names; renaming one would leave
        // existing values under the old key.
        editorLogin.putString("phonNumber", mobileET.getText().toString());
        editorLogin.putString("name", nameET.getText().toString());
        editorLogin.putString("city", cityET.getText().toString());
        // "age" stores the formatted birth date string, not a number of years. Without a picked
        // date the stored one stays.
        if (selectedBirthDay != null)
            editorLogin.putString("age", selectedBirthDay);
        editorLogin.commit();

        Globals.user.setEmail(emailET.getText().toString());
        Globals.user.setMobile(mobileET.getText().toString());
        Globals.user.setName(nameET.getText().toString());
        Globals.user.setCity(cityET.getText().toString());
        if (selectedBirthDay != null)
            Globals.user.setAge(selectedBirthDay);
    }

    /**
     * Opens a date picker for the birth date, seeded from Globals.user's stored birth parts or
     * from calendarUserBirthday.
     */
    @OnClick(R.id.birthDate_profile_et)
    void onAgeClick() {

        // Without a picked date, start the picker at the stored birth date if there is one
        if (selectedBirthDay == null || selectedBirthDay.isEmpty()) {
            // The stored month is 1 to 12 and DatePickerDialog expects 0 to 11. A non-numeric
            // part makes parseInt throw.
            if (!Globals.user.getBirthYear().isEmpty()) {
                int year = Integer.parseInt(Globals.user.getBirthYear());
                // For example a stored month of "3" becomes 2, which the picker shows as March.
                int month = Integer.parseInt(Globals.user.getBirthMonth()) - 1;
                int day = Integer.parseInt(Globals.user.getBirthDay());
                DatePickerDialog datePickerDialog
                        = new DatePickerDialog(getActivity(), R.style.datepicker, dateSetListener,
                        year, month, day);

                datePickerDialog.show();
                return;
            }
        }

        // After a pick, or with no stored year, the picker starts at calendarUserBirthday: the
        // last date set in the picker, or today.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.datepicker, dateSetListener,
                calendarUserBirthday.get(Calendar.YEAR),
                calendarUserBirthday.get(Calendar.MONTH),
                calendarUserBirthday.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    private void updateLabel() {

        String myFormat = "MM-dd-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        int year = Calendar.getInstance().get(Calendar.YEAR);
        int birthYear = calendarUserBirthday.get(Calendar.YEAR);
        // A birth year equal to or after the current year shows an error and is not selected.
        if (year > birthYear) {
            selectedBirthDay = sdf.format(calendarUserBirthday.getTime());
            // The age counts calendar years only, so a birth year 30 below the current one shows
            // 30 whatever the month and day.
            ageET.setText(String.valueOf(year - birthYear));
        } else {
            // On rejection selectedBirthDay keeps its previous value, so a save sends the last
            // accepted date or none.
            showDialog(getString(R.string.select_valid_birthday_message));
        }
    }
}
