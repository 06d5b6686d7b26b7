/*
 * Runs the login screen: it checks the typed email and password, posts them with a push token, and
 * on success chains requests in a fixed order: notifications, then violation reports, then buoy
 * reports, then active buoys, then current weather, and finally opens MainActivity. Each request
 * starts only from the success branch of the one before, so a failure anywhere stops the chain.
 * The steps share the non-cancelable progress dialog and the static state in Globals, which they
 * fill along the way. A server-reported error closes the spinner and shows the server's message,
 * while a network error only closes the spinner. Skip goes straight to the weather step and never
 * logs in.
 */
package com.melderel.hepca.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.melderel.hepca.objects.Buoy;
import com.melderel.hepca.objects.Notification;
import com.melderel.hepca.objects.Violation;
import com.melderel.hepca.utlities.InputValidationUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
    /**
     * Log tag for the login response output.
     */
    private static final String TAG = "LoginActivity";
    /**
     * The view fields are filled by ButterKnife.bind in onCreate and are set back to null by the
     * binding's unbind.
     */
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.userName_login_et)
    EditText userNameET;
    @BindView(R.id.password_login_et)
    EditText passwordET;
    @BindView(R.id.forgetPassword_tv)
    TextView forgetPasswordTV;
    @BindView(R.id.signup_tv)
    TextView signUpTV;
    @BindView(R.id.skip_tv)
    TextView skipTV;

    // Progress Dialog Object
    ProgressDialog mProgress;
    /**
     * Assigned only in the login success callback, so they stay null until a login succeeds.
     */
    SharedPreferences sp;

    SharedPreferences.Editor Ed;

    /**
     * Copied from the inputs in Login() before the request, so the callback stores the email that
     * was actually sent.
     */
    String email = "", password = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, because binding looks up each view by
        // id in the current content.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Made non-cancelable so the user cannot dismiss it while the chain runs. It is shown by
        // Login() or onSkipClick() and dismissed by whichever step ends the chain.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage(getString(R.string.dialog_loading));
        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgress.setCancelable(false);
        // Masks the typed password characters.
        passwordET.setTransformationMethod(new PasswordTransformationMethod());


    }


    @OnClick(R.id.forgetPassword_tv)
    void onForgetClick() {

    }


    /**
     * Checks run in order: an empty email or password shows the prompt dialog first, then a failed
     * email format check shows the format dialog, and only input that passes both reaches Login().
     */
    @OnClick(R.id.login_btn)
    void onLoginClick() {
        if (userNameET.getText().toString().equals("") ||
                passwordET.getText().toString().equals("")) {
            showDialog(getResources().getString(R.string.plz_enter_username_password));

        } else if (!InputValidationUtil.isValidateEmail(userNameET.getText().toString())) {
            showDialog(getResources().getString(R.string.invalid_email_format_message));

        } else {

            Login();
        }
    }


    @OnClick(R.id.signup_tv)
    void onSignUpClick() {
        // The activity is not finished here, so Back from registration returns to this screen.
        Intent intent = new Intent(this, RegisterationActivity.class);
        startActivity(intent);

    }


    /**
     * Skips login and all history loading. Only the weather request runs, and MainActivity
     * receives the localized skip string as "From" instead of "SignIn".
     */
    @OnClick(R.id.skip_tv)
    void onSkipClick() {
        mProgress.show();
        getCurrentWeather(getResources().getString(R.string.skip));
    }


    private void Login() {
        // The spinner stays visible across all chained requests until the weather step or a
        // failure dismisses it.
        mProgress.show();
        // The token is read from the service's refreshedToken field right after onTokenRefresh()
        // returns, and that value is sent as RegId.
        FirebaseIDService firebaseIDService = new FirebaseIDService();
        firebaseIDService.onTokenRefresh();
        String token = firebaseIDService.refreshedToken;


        // For example, if BaseUrl + UserApiUrl is ".../api/User/", the request goes to
        // ".../api/User/Login".
        String url = Globals.BaseUrl + Globals.UserApiUrl + "Login";
        email = userNameET.getText().toString();
        password = passwordET.getText().toString();

        JSONObject json = new JSONObject();
        // A JSONException from put is ignored, and the request is still sent with whatever keys
        // were added before it.
        try {

            json.put("Email", userNameET.getText().toString());
            json.put("Password", passwordET.getText().toString());
            json.put("Platform", "android");
            json.put("RegId", token);

        } catch (JSONException e) {
        }
        // Tagging the request with this activity groups it under that tag in AndroidNetworking.
        AndroidNetworking.post(url)
                .addJSONObjectBody(json)
                .addHeaders("Authorization", Globals.AuthBasicHeader)
                .setPriority(Priority.HIGH)
                .setTag(this)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e(TAG, "onResponse: " + response.toString());
                        // optBoolean returns false when "error" is absent, so a response with no
                        // flag is treated as success.
                        boolean error = response.optBoolean("error");
                        if (!error) {
                            JSONObject Content = response.optJSONObject("Content");
                            // The profile goes into the shared Globals.user, which the later
                            // history requests read for the user id.
                            Globals.user.setId(Content.optInt("Id"));
                            Globals.user.setEmail(Content.optString("Email"));
                            Globals.user.setMobile(Content.optString("PhoneNumber"));
                            Globals.user.setName(Content.optString("Name"));
                            Globals.user.setCity(Content.optString("City"));
                            // Keeps only the part before the first "T": "yyyy-MM-ddThh:mm:ss"
                            // becomes "yyyy-MM-dd". A value without "T" is kept whole.
                            String age = Content.optString("Birthdate");
                            age = age.split("T")[0];
                            Globals.user.setAge(age);


                            //Storing the login in Shared Preferences; the password is not kept
                            sp = getSharedPreferences("Login", MODE_PRIVATE);
                            Ed = sp.edit();
                            Ed.putInt("id", Content.optInt("Id"));
                            Ed.putString("email", email);
                            Ed.remove("Psw");
                            Ed.putString("phonNumber", Content.optString("PhoneNumber"));
                            Ed.putString("name", Content.optString("Name"));
                            Ed.putString("city", Content.optString("City"));
                            Ed.putString("age", age);
                            // commit() writes synchronously, so the preferences are saved before
                            // the next request starts.
                            Ed.commit();

                            getNotificationsHistory();
                        } else {
                            if (mProgress.isShowing())
                                mProgress.dismiss();

                            // The error text is read from lowercase "content", while the success
                            // data uses "Content". JSON keys are case-sensitive.
                            String content = response.optString("content");
                            showDialog(content);

                        }


                    }

                    @Override
                    public void onError(ANError error) {
                        // On a network failure the spinner closes but no dialog is shown, and the
                        // user stays on this screen.
                        if (mProgress.isShowing())
                            mProgress.dismiss();
                    }

                });
    }

    /**
     * Fetches the user's notifications into the shared list and then starts the violations step.
     * For user id 42 the URL ends in "GetNotificationsByUser/42/0/10".
     */
    void getNotificationsHistory() {
        String url = Globals.BaseUrl + "UserNotifications/GetNotificationsByUser/" +
                Globals.user.getId() + "/0/" + 10;
        AndroidNetworking.get(url)
                .addHeaders("Authorization", Globals.AuthBasicHeader)
                .setPriority(Priority.HIGH)
                .setTag(this)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        boolean error = response.optBoolean("error");
                        if (!error) {

                            JSONArray Content = response.optJSONArray("Content");
                            // The list is cleared before it is filled, so repeated logins do not
                            // add duplicates. It is cleared even when no array comes back.
                            Globals.notificationArrayList.clear();

                            if (Content != null)
                                for (int i = 0; i < Content.length(); i++) {
                                    Notification notification = new Notification();
                                    JSONObject jsonObject = Content.optJSONObject(i);
                                    notification.setTitle(jsonObject.optString("Title"));
                                    notification.setContent(jsonObject.optString("Content"));
                                    // Dates are trimmed the same way as the birthdate, to the part
                                    // before "T".
                                    String date = jsonObject.optString("CreationDate").split("T")[0];
                                    notification.setDate(date);
                                    Globals.notificationArrayList.add(notification);

                                }
                            // Runs only after the list is fully built, because the chain is
                            // sequential.
                            getViolationsHistory();
                        } else {
                            if (mProgress.isShowing())
                                mProgress.dismiss();
                            showDialog(response.optString("content"));
                        }


                    }

                    @Override
                    public void onError(ANError error) {
                        if (mProgress.isShowing())
                            mProgress.dismiss();
                    }

                });
    }

    /**
     * Loads the user's violation reports into a new list, with "/0/100" after the user id, then
     * starts the buoy-reports step.
     */
    void getViolationsHistory() {
        AndroidNetworking.get(Globals.BaseUrl + Globals.ViolationsApiUrl + "GetViolationsByUser/" + Globals.user.getId() + "/0/100")
                .addHeaders("Authorization", Globals.AuthBasicHeader)
                .setPriority(Priority.HIGH)
                .setTag(this)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        boolean error = response.optBoolean("error");
                        if (!error) {

                            JSONArray Content = response.optJSONArray("Content");
                            ArrayList<Violation> violationArrayList = new ArrayList<>();

                            if (Content != null) {
                                for (int i = 0; i < Content.length(); i++) {
                                    Violation violation = new Violation();
                                    JSONObject jsonObject = Content.optJSONObject(i);
                                    violation.setId(jsonObject.optInt("Id"));
                                    violation.setTypeId(jsonObject.optInt("ViolationTypeId"));
                                    violation.setViolationTypeName(jsonObject.optString("ViolationTypeName"));
                                    violation.setLongitude(jsonObject.optString("Longitude"));
                                    violation.setReportDescision(jsonObject.optString("ReportDecision"));
                                    violation.setLatitude(jsonObject.optString("Latitude"));
                                    violation.setDescriptionEn(jsonObject.optString("Description"));
                                    violation.setDescriptionAr(jsonObject.optString("Description_Ar"));
                                    // Keeps both the localized label from getStatusLabel and the
                                    // raw status id.
                                    violation.setStatusStr(getStatusLabel(jsonObject.optInt("StatusId")));
                                    violation.setStatusId(jsonObject.optInt("StatusId"));
                                    violation.setDate(jsonObject.optString("CreationDate"));

                                    violationArrayList.add(violation);
                                }
                                // Set only when the array is present. If it is missing, the user's
                                // earlier violation list stays unchanged.
                                Globals.user.setViolationArrayList(violationArrayList);
                            }

                            getBuoysHistory();
                        } else {
                            if (mProgress.isShowing())
                                mProgress.dismiss();
                            showDialog(response.optString("content"));
                        }


                    }

                    @Override
                    public void onError(ANError error) {
                        if (mProgress.isShowing())
                            mProgress.dismiss();
                    }

                });
    }

    /**
     * Loads the user's buoy reports, with "/0/100" after the user id, and then fetches the active
     * buoys.
     */
    void getBuoysHistory() {
        AndroidNetworking.get(Globals.BaseUrl + Globals.BuoyReportsApiUrl + "GetBuoyReportsByUser/" + Globals.user.getId() + "/0/100")
                .addHeaders("Authorization", Globals.AuthBasicHeader)
                .setPriority(Priority.HIGH)
                .setTag(this)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("jdoe ssssssssssssssssssssss response =" + response.toString());
                        boolean error = response.optBoolean("error");
                        if (!error) {

                            JSONArray Content = response.optJSONArray("Content");
                            ArrayList<Buoy> buoyArrayList = new ArrayList<>();
                            // A missing array gives a length of 0, so the user still gets an empty
                            // list here, unlike the violations step.
                            int length = Content != null ? Content.length() : 0;
                            for (int i = 0; i < length; i++) {
                                Buoy buoy = new Buoy();
                                JSONObject jsonObject = Content.optJSONObject(i);
                                buoy.setId(jsonObject.optInt("Id"));
                                buoy.setAreaId(jsonObject.optInt("AreaId"));
                                buoy.setReefId(jsonObject.optInt("ReefId"));
                                buoy.setLongitude(jsonObject.optString("Longitude"));
                                buoy.setLatitude(jsonObject.optString("Latitude"));
                                buoy.setDescriptionEn(jsonObject.optString("Description"));
                                // The server's "Reply" field is stored as the report decision.
                                buoy.setReportDescision(jsonObject.optString("Reply"));
                                buoy.setDescriptionAr(jsonObject.optString("Description_Ar"));
                                int statusId = jsonObject.optInt("StatusId");
                                buoy.setStatusStr(getStatusLabel(statusId));
                                buoy.setStatusId(statusId);
                                buoy.setDate(jsonObject.optString("CreationDate"));
                                buoyArrayList.add(buoy);
                            }
                            Globals.user.setBuoyArrayList(buoyArrayList);
                            getActiveBuoys();

                        } else {
                            if (mProgress.isShowing())
                                mProgress.dismiss();
                            showDialog(response.optString("content"));
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (mProgress.isShowing())
                            mProgress.dismiss();
                    }

                });
    }

    /**
     * Maps a status id to a localized label. 2, 3, 7 and 8 give previewing; 4 and 9 give
     * workingon; 5, 10 and 12 give rejected; 6, 11 and 13 give fixed; 1 and any other value, such
     * as 0 or 14, give inprogress.
     */
    public String getStatusLabel(int status) {
        String State;
        switch (status) {
            case 1:
                State = getResources().getString(R.string.inprogress);
                break;
            case 2:
                State = getResources().getString(R.string.previewing);
                break;
            case 3:
                State = getResources().getString(R.string.previewing);
                break;
            case 4:
                State = getResources().getString(R.string.workingon);
                break;
            case 5:
                State = getResources().getString(R.string.rejected);
                break;
            case 6:
                State = getResources().getString(R.string.fixed);
                break;
            case 7:
                State = getResources().getString(R.string.previewing);
                break;
            case 8:
                State = getResources().getString(R.string.previewing);
                break;
            case 9:
                State = getResources().getString(R.string.workingon);
                break;
            case 10:
                State = getResources().getString(R.string.rejected);
                break;
            case 11:
                State = getResources().getString(R.string.fixed);
                break;
            case 12:
                State = getResources().getString(R.string.rejected);
                break;
            case 13:
                State = getResources().getString(R.string.fixed);
                break;
            default:
                State = getResources().getString(R.string.inprogress);
                break;
        }
        return State;
    }

    /**
     * Refills the shared Globals.activeBuoyArrayList and then requests the weather with From =
     * "SignIn". Unlike the report lists, these buoys get only a status id and no status label.
     */
    void getActiveBuoys() {
        AndroidNetworking.get(Globals.BaseUrl + Globals.BuoysApiUrl + "GetActiveBuoys/true")
                .addHeaders("Authorization", Globals.AuthBasicHeader)
                .setPriority(Priority.HIGH)
                .setTag(this)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        boolean error = response.optBoolean("error");
                        if (!error) {

                            JSONArray Content = response.optJSONArray("Content");
                            Globals.activeBuoyArrayList.clear();

                            if (Content != null)
                                for (int i = 0; i < Content.length(); i++) {
                                    Buoy buoy = new Buoy();
                                    JSONObject jsonObject = Content.optJSONObject(i);
                                    buoy.setId(jsonObject.optInt("Id"));
                                    buoy.setAreaId(jsonObject.optInt("AreaId"));
                                    buoy.setReefId(jsonObject.optInt("ReefId"));
                                    buoy.setLongitude(jsonObject.optString("Longitude"));
                                    buoy.setLatitude(jsonObject.optString("Latitude"));
                                    buoy.setDescriptionEn(jsonObject.optString("Description"));
                                    buoy.setReportDescision(jsonObject.optString("Reply"));
                                    buoy.setDescriptionAr(jsonObject.optString("Description_Ar"));
                                    buoy.setStatusId(jsonObject.optInt("StatusId"));
                                    buoy.setDate(jsonObject.optString("CreationDate"));

                                    Globals.activeBuoyArrayList.add(buoy);
                                }
                            getCurrentWeather("SignIn");
                        } else {
                            if (mProgress.isShowing())
                                mProgress.dismiss();
                            showDialog(response.optString("content"));
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (mProgress.isShowing())
                            mProgress.dismiss();
                    }

                });
    }

    /**
     * Requests the current weather for Globals.lat and Globals.lon from the OpenWeatherMap
     * endpoint. This request carries no Authorization header and no tag. From is passed on
     * unchanged to MainActivity.
     */
    private void getCurrentWeather(final String From) {

        String url = "http://api.openweathermap.org/data/2.5/weather?";

        AndroidNetworking.get(url)
                .addQueryParameter("lat", String.valueOf(Globals.lat))
                .addQueryParameter("lon", String.valueOf(Globals.lon))
                .addQueryParameter("appid", Globals.OpenWeatherApiId)
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Stores the whole response as raw JSON text in Globals, without parsing
                        // it.
                        Globals.CurrentWeatherJson = response.toString();
                        if (mProgress.isShowing())
                            mProgress.dismiss();

                        Intent intent = new Intent(LoginActivity.this,
                                MainActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
                        // MainActivity in the task instead of stacking another copy over them.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("From", From);
                        startActivity(intent);

                        // Finishing here means Back from MainActivity does not return to the login
                        // screen.
                        finish();

                    }

                    @Override
                    public void onError(ANError anError) {
                        anError.printStackTrace();
                        // On failure the chain ends here: the spinner closes and no screen change
                        // happens.
                        if (mProgress.isShowing())
                            mProgress.dismiss();
                    }
                });
    }

    /**
     * Shows a message dialog that cannot be cancelled with Back or an outside tap, so the user
     * must press OK. The OK handler adds nothing beyond the dialog's own dismissal.
     */
    private void showDialog(String content) {
        AlertDialog.Builder Ab = new AlertDialog.Builder(this);
        Ab.setMessage(content).setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        return;
                    }
                });
        AlertDialog alert = Ab.create();
        alert.show();
    }
}
