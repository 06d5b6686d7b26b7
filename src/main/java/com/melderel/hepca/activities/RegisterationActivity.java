/*
 * Collects a new user's registration details, checks them in a fixed order when sign-up is tapped,
 * and posts them as JSON to the user API's RegisterUser endpoint. ButterKnife binds the form views
 * in onCreate. The job and nationality spinners are then filled from the lists held in Globals,
 * each with a prompt entry at position 0. Spinner picks and the date picker set selectedJobId,
 * selectedNationalityId and selectedBirthDay, and Register reads them when it builds the request
 * body. A success response is copied into Globals.user and the "Login" shared preferences before
 * MainActivity starts and this screen finishes; an error is shown in a dialog.
 */
package com.melderel.hepca.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.melderel.hepca.MainActivity;
import com.melderel.hepca.R;
import com.melderel.hepca.fcm.FirebaseIDService;
import com.melderel.hepca.utlities.InputValidationUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterationActivity extends Activity implements AdapterView.OnItemSelectedListener {
    @BindView(R.id.signup_btn)
    Button signUpBtn;

    @BindView(R.id.userName_register_et)
    EditText userNameET;
    @BindView(R.id.password_register_et)
    EditText passwordET;
    @BindView(R.id.confirm_password_register_et)
    EditText confirmPasswordET;
    @BindView(R.id.email_register_et)
    EditText emailET;
    @BindView(R.id.mobile_register_et)
    EditText mobileET;
    @BindView(R.id.age_register_et)
    TextView ageET;
    @BindView(R.id.city_register_et)
    EditText cityET;

    /**
     * Filled from the form in Register. email is read again later inside the asynchronous response
     * callback and written to preferences.
     */
    String email="",password="";
    /**
     * 0 means no choice. It is the starting value, and onItemSelected sets it back to 0 when the
     * matching prompt entry is selected.
     */
    int selectedJobId=0, selectedNationalityId=0;
    /**
     * Stays empty until a birthday in a year before the current one is picked. Sign-up does not
     * check it, so an empty Birthdate is sent when no date was chosen.
     */
    private String selectedBirthDay =  "";
    SharedPreferences sp;
    @BindView(R.id.registration_spinner)
    Spinner jobSpnr;
    @BindView(R.id.nationalit_spinner)
    Spinner nationalitiesSpnr;
    ProgressDialog mProgress;
    SharedPreferences.Editor Ed;
    /**
     * Holds the last picked birthday. It starts at the current date, so the picker first opens on
     * today.
     */
    Calendar calendarUserBirthday = Calendar.getInstance();
    /**
     * Stores the picked date in calendarUserBirthday, then lets updateLabel decide whether to
     * accept it.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is stored
            // unchanged.
            calendarUserBirthday.set(Calendar.YEAR, year);
            calendarUserBirthday.set(Calendar.MONTH, monthOfYear);
            calendarUserBirthday.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            updateLabel();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registeration);
        // Must run before the spinner setup below, because addJobsSpinner and
        // addNationalitiesSpinner use the bound spinner fields.
        ButterKnife.bind(this);

        mProgress=new ProgressDialog(this);
        mProgress.setMessage(getString(R.string.dialog_loading));
        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot close it while the request runs; each response path
        // in Register dismisses it.
        mProgress.setCancelable(false);
        addJobsSpinner();
        addNationalitiesSpinner();
    }

    /**
     * Builds the list as the prompt string followed by each job's English name in
     * Globals.jobsArrayList order, so spinner position n (n ≥ 1) is list index n−1. An empty
     * Globals list leaves only the prompt.
     */
    private void addJobsSpinner() {
        jobSpnr.setOnItemSelectedListener(this);
        List<String> jobsList = new ArrayList<String>();
        jobsList.add(getResources().getString(R.string.select_job));
        for (int i=0;i<Globals.jobsArrayList.size();i++){
            jobsList.add(Globals.jobsArrayList.get(i).getNameEn());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, jobsList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        jobSpnr.setAdapter(dataAdapter);
    }
    /**
     * Same layout as the job list: the prompt at position 0, then each nationality's English name
     * in Globals order.
     */
    private void addNationalitiesSpinner() {
        nationalitiesSpnr.setOnItemSelectedListener(this);
        List<String> nationalitiesList = new ArrayList<String>();
        nationalitiesList.add(getResources().getString(R.string.select_nationality));
        for (int i=0;i<Globals.NationalitiesArrayList.size();i++){
            nationalitiesList.add(Globals.NationalitiesArrayList.get(i).getNameEn());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, nationalitiesList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        nationalitiesSpnr.setAdapter(dataAdapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String item = parent.getItemAtPosition(position).toString();
        // Both spinners share this listener; the selected text is matched against jobs and nationalities
        if (!item.equals(getResources().getString(R.string.select_job))) {
            for (int i = 0; i < Globals.jobsArrayList.size(); i++) {
                // Names match in English or Arabic; if several entries match, the last one in the
                // list wins.
                if (item.equals(Globals.jobsArrayList.get(i).getNameEn()) ||
                        item.equals(Globals.jobsArrayList.get(i).getNameAr())) {
                    selectedJobId = Integer.valueOf(Globals.jobsArrayList.get(i).getId());
                }
            }
        } else {
            selectedJobId = 0;
        }
        if (!item.equals(getResources().getString(R.string.select_nationality))) {
            for (int i = 0; i < Globals.NationalitiesArrayList.size(); i++) {
                if (item.equals(Globals.NationalitiesArrayList.get(i).getNameEn()) ||
                        item.equals(Globals.NationalitiesArrayList.get(i).getNameAr())) {
                    selectedNationalityId = Integer.valueOf(Globals.NationalitiesArrayList.get(i).getId());
                }
            }
        } else {
            selectedNationalityId = 0;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The age field is a TextView that opens a date picker instead of taking typed text. The
     * picker starts on the last chosen date.
     */
    @OnClick(R.id.age_register_et)
    void onAgeClick() {
        new DatePickerDialog(RegisterationActivity.this, R.style.datepicker, dateSetListener, calendarUserBirthday
                .get(Calendar.YEAR), calendarUserBirthday.get(Calendar.MONTH),
                calendarUserBirthday.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Checks run in order and only the first one that fails is reported; Register runs only when
     * all of them pass. For example, an empty name together with a bad email shows only the name
     * message.
     */
    @OnClick(R.id.signup_btn)
    void onSignUpClick() {

        if (userNameET.getText().toString().isEmpty()) {
            showDialog(getResources().getString(R.string.please_enter_your_full_name_message));
        }else if (!InputValidationUtil.isValidateName(userNameET.getText().toString())) {
            showDialog(getResources().getString(R.string.invalid_name_format_message));
        }else if (passwordET.getText().toString().isEmpty()) {
            showDialog(getResources().getString(R.string.please_enter_password_message));
        }else if (confirmPasswordET.getText().toString().isEmpty()) {
            showDialog(getResources().getString(R.string.please_enter_confirm_password_message));
        } else if (!passwordET.getText().toString().equals(confirmPasswordET.getText().toString())) {
            showDialog(getResources().getString(R.string.passwords_does_not_match_message));
        } else if (!InputValidationUtil.isValidateEmail(emailET.getText().toString())) {
            showDialog(getResources().getString(R.string.invalid_email_format_message));
        } else if (!InputValidationUtil.isValidatePhoneNumber(mobileET.getText().toString())) {
            showDialog(getResources().getString(R.string.invalid_phone_format_message));
        } else if (jobSpnr.getSelectedItemId() == 0) {
            showDialog(getResources().getString(R.string.please_select_job_message));
        } else if (nationalitiesSpnr.getSelectedItemId() == 0) {
            showDialog(getResources().getString(R.string.please_select_nationality));
        } else if (cityET.getText().toString().equals("")) {
            showDialog(getResources().getString(R.string.enter_city));
        } else {
            Register();
        }
    }

    /**
     * Shows the progress dialog and sends the request. The callbacks run later, and both the
     * success path and the error path dismiss the dialog.
     */
    private void Register() {
        mProgress.show();
        String subUrl = Globals.UserApiUrl + "RegisterUser";
        String url = Globals.BaseUrl + subUrl;

        // onTokenRefresh is called on this new instance before its refreshedToken field is read,
        // and that value is sent as RegId.
        FirebaseIDService firebaseIDService = new FirebaseIDService();
        firebaseIDService.onTokenRefresh();
        String fbToken = firebaseIDService.refreshedToken;

        email =emailET.getText().toString();
        password= passwordET.getText().toString();

        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed, so the request is still sent with the fields put before
        // it.
        try {
            jsonObject.put("Name", userNameET.getText().toString());
            jsonObject.put("Email", emailET.getText().toString());
            jsonObject.put("Password", passwordET.getText().toString());
            jsonObject.put("JobId", selectedJobId);
            jsonObject.put("PhoneNumber", mobileET.getText().toString());
            jsonObject.put("Birthdate", selectedBirthDay);
            jsonObject.put("NationalityId", selectedNationalityId);
            jsonObject.put("City", cityET.getText().toString());
            jsonObject.put("Platform", "android");
            jsonObject.put("RegId", fbToken);
        }  catch (JSONException e) {
            System.out.println("Http register jsonObject exception catched = " + e.toString());
        }

        // The request carries the Basic authorization header from Globals and is tagged with this
        // activity.
        AndroidNetworking.post(url)
                .addJSONObjectBody(jsonObject)
                .addHeaders("Authorization", Globals.AuthBasicHeader)
                .setPriority(Priority.HIGH)
                .setTag(this)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("tester Login response = " + response.toString());
                        // optBoolean gives false when "error" is missing, so a response without
                        // that key takes the success path.
                        if (!response.optBoolean("error")) {
                            JSONObject content = response.optJSONObject("content");
                            JSONObject newIdObj = content.optJSONObject("newid");

                            Globals.user.setId(newIdObj.optInt("Id"));
                            Globals.user.setEmail(newIdObj.optString("Email"));
                            Globals.user.setMobile(newIdObj.optString("PhoneNumber"));
                            Globals.user.setName(newIdObj.optString("Name"));
                            Globals.user.setCity(newIdObj.optString("City"));
                            // Splitting on "T" drops the time part: "1990-05-12T00:00:00" gives
                            // "1990-05-12", which is stored as the age. A value without "T" is
                            // kept whole.
                            String birthDate = newIdObj.optString("Birthdate");
                            String[] birthDateArr = birthDate.split("T");
                            Globals.user.setAge(birthDateArr[0]);

                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.you_succes_registered), Toast.LENGTH_LONG).show();
                            // Stores the same fields as Globals.user under the "Login" preferences
                            // and removes any earlier "Psw" entry.
                            sp = getSharedPreferences("Login", MODE_PRIVATE);
                            Ed=sp.edit();
                            Ed.putInt("id",newIdObj.optInt("Id"));
                            Ed.putString("email",email);
                            Ed.remove("Psw");
                            Ed.putString("phonNumber",newIdObj.optString("PhoneNumber"));
                            Ed.putString("name",newIdObj.optString("Name"));
                            Ed.putString("city",newIdObj.optString("City"));
                            Ed.putString("age",birthDateArr[0]);
                            // commit writes synchronously, so the values are saved before
                            // MainActivity starts.
                            Ed.commit();


                            if(mProgress.isShowing())
                                mProgress.dismiss();
                            Intent mainIntent = new Intent(RegisterationActivity.this, MainActivity.class);
                            mainIntent.putExtra("From","SignIn");
                            startActivity(mainIntent);
                            // Removes this screen, so going back from MainActivity does not return
                            // to the form.
                            finish();

                        } else {
                            if(mProgress.isShowing())
                                mProgress.dismiss();
                            // On a reported error, "content" is read as the message text rather
                            // than as an object.
                            String message = response.optString("content");
                            showDialog(message);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if(mProgress.isShowing())
                            mProgress.dismiss();
                        // Network and parsing failures show a generic try-later message instead of
                        // a server message.
                        showDialog(getString(R.string.try_later));
                    }
                });
    }

    /**
     * Shared by the validation, birthday and server-error paths. It shows a modal message whose OK
     * button only closes it, and setCancelable(false) stops the back key from dismissing it.
     */
    private void showDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(RegisterationActivity.this);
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
     * Accepts the picked date only when its year is before the current year. It then stores the
     * date as MM-dd-yyyy in Locale.US and shows the age as a plain difference of years, so any day
     * 30 calendar years back shows 30 even if that birthday has not yet come this year. A current
     * or later year shows an error and keeps the previous selectedBirthDay and label.
     */
    private void updateLabel() {
        String myFormat = "MM-dd-yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(myFormat, Locale.US);
        Calendar today = Calendar.getInstance();
        int currentYear = today.get(Calendar.YEAR);
        int selectedYear = calendarUserBirthday.get(Calendar.YEAR);
        if (currentYear > selectedYear) {
            selectedBirthDay = simpleDateFormat.format(calendarUserBirthday.getTime());
            ageET.setText(String.valueOf(currentYear-selectedYear));
        } else {
            showDialog(getString(R.string.select_valid_birthday_message));
        }
    }
}
