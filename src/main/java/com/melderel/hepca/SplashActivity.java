/*
 * Runs the launch screen. It applies the saved language, starts background fetches of
 * nationalities, violation types, jobs and areas into shared lists on Globals, and takes a
 * location fix once fine-location permission is held. After the fix, stored login data decides the
 * route. With none, the user goes to the login screen after a two-second pause. With some, a
 * strict chain runs: notifications, then violations, then buoy reports, then active buoys, then
 * weather, each step started only from the previous step's success. A server error flag or a
 * failed request in that chain sends the user to login, while the weather step opens the main
 * screen whether it succeeds or fails.
 */
package com.melderel.hepca;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melderel.hepca.activities.LoginActivity;
import com.melderel.hepca.fcm.FirebaseIDService;
import com.melderel.hepca.objects.Area;
import com.melderel.hepca.objects.Buoy;
import com.melderel.hepca.objects.Job;
import com.melderel.hepca.objects.Nationalities;
import com.melderel.hepca.objects.Notification;
import com.melderel.hepca.objects.Violation;
import com.melderel.hepca.objects.ViolationType;
import com.melderel.hepca.utlities.GPSTracker;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    /**
     * Delay in milliseconds before leaving the splash; getCurrentLocation sets it to 0 when a
     * stored email or password exists, so returning users skip the pause.
     */
    int SPLASH_DISPLAY_LENGTH = 2000;
    SharedPreferences sp1;
    String email, password;
    /**
     * Non-cancelable spinner built in onCreate; the error handlers of the signed-in chain dismiss
     * it, if it is showing, before opening login.
     */
    ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Must run before any request below, since every call in this class goes through this
        // library.
        AndroidNetworking.initialize(getApplicationContext());

        // body logging includes the Authorization header, so only in debug builds
        if (BuildConfig.DEBUG)
            AndroidNetworking.enableLogging(HttpLoggingInterceptor.Level.BODY);
        // Calls the token-refresh handler directly on a new instance, once per launch of this
        // screen.
        FirebaseIDService firebaseIDService=new FirebaseIDService();
        firebaseIDService.onTokenRefresh();
        mProgress = new ProgressDialog(this);
        mProgress.setMessage(getString(R.string.dialog_loading));
        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgress.setCancelable(false);

        // Applies the saved language before any request starts, so strings read later, such as the
        // status labels, come from the chosen locale's resources.
        loadLocale();
        // These four lookups are fire-and-forget: each refills its own Globals list only when its
        // response arrives, in no set order, and nothing below waits for them.
        getNationalities();
        getViolationTypes();
        getJobs();
        getAreas();
        // Runs getCurrentLocation at once when fine location is already granted, or else asks for
        // it; the answer then comes back through onRequestPermissionsResult.
        SplashActivityPermissionsDispatcher.getCurrentLocationWithCheck(SplashActivity.this);

    }

    /**
     * Replaces Globals.violationTypeArrayList with the active violation types; ids arrive as ints
     * and are stored as strings, so a missing Id becomes "0".
     */
    private void getViolationTypes() {
        String url = Globals.BaseUrl + Globals.ViolationTypesApiUrl + "GetActiveViolationTypes/true";

        System.out.println("alex getActiveBuoys Request = " + url);
        AndroidNetworking.get(url)
                .addHeaders("Authorization", Globals.AuthBasicHeader)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("alex getViolationTypes response = " + response.toString());
                        // optBoolean yields false when the field is absent, so a body without an
                        // error field counts as success; every handler in this class reads the
                        // flag this way.
                        boolean isError = response.optBoolean("error");
                        if (!isError) {
                            JSONArray jsonArray = response.optJSONArray("Content");
                            // Cleared only on success and before the null check, so a success
                            // without a Content array leaves the list empty, while an error flag
                            // or a failed request keeps the previous entries.
                            Globals.violationTypeArrayList.clear();
                           
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ViolationType type = new ViolationType();
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);

                                    type.setId(String.valueOf(jsonObject.optInt("Id")));
                                    type.setNameEn(jsonObject.optString("Name"));
                                    type.setNameAr(jsonObject.optString("Name_Ar"));


                                    Globals.violationTypeArrayList.add(type);

                                }
                            }


                        }
                    }

                    // A failure is ignored here; the list keeps whatever it held before.
                    @Override
                    public void onError(ANError error) {
                    }
                });

    }

    /**
     * Follows the pattern of getViolationTypes, filling Globals.NationalitiesArrayList with the id
     * and the English and Arabic names.
     */
    private void getNationalities() {
        String url = Globals.BaseUrl + Globals.NationalitiesApiUrl + "GetActiveNationalities/true";

        System.out.println("sam getActiveBuoys Request = " + url);
        AndroidNetworking.get(url)
                .addHeaders("Authorization", Globals.AuthBasicHeader)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        boolean isError = response.optBoolean("error");
                        if (!isError) {
                            JSONArray jsonArray = response.optJSONArray("Content");
                            Globals.NationalitiesArrayList.clear();
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Nationalities type = new Nationalities();
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);

                                    type.setId(String.valueOf(jsonObject.optInt("Id")));
                                    type.setNameEn(jsonObject.optString("Name"));
                                    type.setNameAr(jsonObject.optString("Name_Ar"));

                                    Globals.NationalitiesArrayList.add(type);

                                }
                            }


                        }
                    }

                    @Override
                    public void onError(ANError error) {
                    }
                });
    }

    /**
     * Same pattern for jobs into Globals.jobsArrayList; a failure only prints its stack trace.
     */
    private void getJobs() {
        String url = Globals.BaseUrl + Globals.JobsApiUrl + "GetActiveJobs/true";
        AndroidNetworking.get(url)
                .addHeaders("Authorization", Globals.AuthBasicHeader)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        boolean isError = response.optBoolean("error");
                        if (!isError) {
                            JSONArray jsonArray = response.optJSONArray("Content");
                            Globals.jobsArrayList.clear();
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Job type = new Job();
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);

                                    type.setId(String.valueOf(jsonObject.optInt("Id")));
                                    type.setNameEn(jsonObject.optString("Name"));
                                    type.setNameAr(jsonObject.optString("Name_Ar"));


                                    Globals.jobsArrayList.add(type);

                                }
                            }
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        error.printStackTrace();
                    }
                });
    }

    /**
     * Loads all areas; unlike the other lists, the id stays an int and each area keeps its raw
     * Reefs JSON array, which is null when the field is absent.
     */
    private void getAreas() {
        String url = Globals.BaseUrl + "Areas/GetAreas";
        AndroidNetworking.get(url)
                .addHeaders("Authorization", Globals.AuthBasicHeader)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        boolean isError = response.optBoolean("error");
                        if (!isError) {
                            JSONArray jsonArray = response.optJSONArray("Content");
                            Globals.areaArrayList.clear();
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Area area = new Area();
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);

                                    area.setId(jsonObject.optInt("Id"));
                                    area.setNameEn(jsonObject.optString("Name"));
                                    area.setReefJsonArray(jsonObject.optJSONArray("Reefs"));


                                    Globals.areaArrayList.add(area);

                                }
                            }
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        error.printStackTrace();
                    }
                });
    }


    /**
     * Called by the permission dispatcher once fine location is granted; it records the fix in
     * Globals and then schedules the route decision.
     */
    void getCurrentLocation() {
        try {
            // create class object
            GPSTracker gps = new GPSTracker(SplashActivity.this);

            // check if GPS enabled
            if (gps.canGetLocation()) {

                // These globals feed the weather query at the end of the chain; when no fix is
                // possible they keep their previous values and the user only sees a toast.
                Globals.lat = gps.latitude;
                Globals.lon = gps.longitude;
                Globals.currentCity = gps.getCityName();

            } else {
                // can't get location
                // GPS or Network is not enabled
                // Ask user to enable GPS/network in settings
                Toast.makeText(SplashActivity.this, "Please turn on GPS Settings to detect your location.", Toast.LENGTH_LONG).show();
            }
        } catch (SecurityException ex) {
            // A revoked permission lands here, and the navigation below still runs.
            ex.printStackTrace();
        }

        // These locals shadow the fields of the same names; they are final so the delayed Runnable
        // can read them.
        SharedPreferences sp1 = getSharedPreferences("Login", MODE_PRIVATE);
        final String email = sp1.getString("email", "");
        final String password = sp1.getString("Psw", "");

        // Either value counts as a stored login: email "a" with an empty password gives a zero
        // delay, and run then takes the else branch, because login is chosen only when both are
        // empty.
        if (!email.equals("") || !password.equals("")) {
            SPLASH_DISPLAY_LENGTH = 0;
        }

        // The Handler binds to the calling thread's looper, the main thread on both paths that
        // reach here, so run executes there after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent i = new Intent();

                if (email.equals("") && password.equals("")) {
                    i.setClass(SplashActivity.this, LoginActivity.class);
                    i.putExtra("From", "SignIn");
                    startActivity(i);
                    // Called right after startActivity so the fade applies to this transition.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    // Removes the splash from the back stack, so Back on the login screen does not
                    // return here.
                    finish();
                } else {
                    // Loads the stored profile first, because getNotificationsHistory and every
                    // later step build their URLs from Globals.user's id.
                    setUserData();
                    getNotificationsHistory();
                }
            }
        }, SPLASH_DISPLAY_LENGTH);

    }

    /**
     * Copies the saved profile into the shared user object; a missing id becomes 0 and missing
     * strings become empty.
     */
    private void setUserData() {
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);

        Globals.user.setId(sp.getInt("id", 0));
        Globals.user.setEmail(sp.getString("email", ""));
        Globals.user.setMobile(sp.getString("phonNumber", ""));
        Globals.user.setName(sp.getString("name", ""));
        Globals.user.setCity(sp.getString("city", ""));
        Globals.user.setAge(sp.getString("age", ""));



    }

    /**
     * Leaves the splash for the login screen, as a start without a stored login does, when the
     * stored user's history cannot be loaded.
     */
    private void openLogin() {
        Intent i = new Intent(SplashActivity.this, LoginActivity.class);
        i.putExtra("From", "SignIn");
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    /**
     * Hands the result to the dispatcher, which checks the request code and then calls
     * getCurrentLocation or showDeniedForGetLocation.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Closing the splash when location is refused means that neither login nor the main screen
     * opens.
     */
    void showDeniedForGetLocation() {
        finish();
    }

    /**
     * Show alert message
     */
    private void showDialog(String message, final boolean closeActivity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(message).setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Reads the saved language code, empty when none was ever saved, and passes it to changeLang,
     * which stores it again unchanged.
     */
    public void loadLocale(){

        String langPref="";
        langPref = getSharedPreferences("CommonPrefs", MODE_PRIVATE).getString("Language", "");
        changeLang(langPref);
    }


    /**
     * commit writes synchronously, so the value is stored before this method returns.
     */
    public void saveLocale(String lang){
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("Language", lang);
        editor.commit();
    }


    public void changeLang(String lang){

        // An empty code returns at once and leaves both the locale and Globals.isArabic untouched.
        if(lang.equalsIgnoreCase(""))
            return;

        // Only "ar" and "en" change the flag; any other code is still saved and made the locale,
        // but the previous flag stays.
        if(lang .equals( "ar"))
            Globals.isArabic=true;
        if(lang .equals( "en"))
            Globals.isArabic=false;

        Locale myLocale = new Locale(lang);
        saveLocale(lang);
        // Sets both the JVM default locale and the base context's resource configuration, so later
        // string lookups use the new language.
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

    }

    /**
     * First step of the signed-in chain: fills Globals.notificationArrayList from the user's
     * notifications, using the path suffix 0/10, and continues with getViolationsHistory on
     * success.
     */
    void getNotificationsHistory() {
        String url = Globals.BaseUrl + "UserNotifications/GetNotificationsByUser/" + Globals.user.getId() + "/0/10";
        // HIGH priority and the activity tag set this chain apart from the LOW-priority startup
        // lookups; with the tag, the library can cancel these requests as a group.
        AndroidNetworking.get(url)
                .addHeaders("Authorization", Globals.AuthBasicHeader)
                .setPriority(Priority.HIGH)
                .setTag(this)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        boolean isError = response.optBoolean("error");


                        if (!isError) {
                            JSONArray jsonArray = response.optJSONArray("Content");
                            Globals.notificationArrayList.clear();
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Notification type = new Notification();
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);

                                    type.setTitle(jsonObject.optString("Title"));
                                    type.setContent(jsonObject.optString("Content"));
                                    // Keeps only the text before the first 'T' of CreationDate, so
                                    // a timestamp in date-T-time form yields its date part; an
                                    // empty value or one without 'T' is kept whole.
                                    type.setDate(jsonObject.optString("CreationDate").split("T")[0]);


                                    Globals.notificationArrayList.add(type);


                                }
                            }
                            // The next step starts only after this list is filled, which keeps the
                            // chain strictly ordered.
                            getViolationsHistory();

                        } else {
                            // A server error flag ends the chain at the login screen, just as a
                            // network failure does.
                            openLogin();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (mProgress.isShowing())
                            mProgress.dismiss();
                        openLogin();
                    }
                });
    }

    /**
     * Second step: builds the user's violations with status labels and, on success, continues with
     * getBuoysHistory.
     */
    void getViolationsHistory() {
        String url = Globals.BaseUrl + Globals.ViolationsApiUrl + "GetViolationsByUser/" + Globals.user.getId() + "/0/100";
        AndroidNetworking.get(url)
                .addHeaders("Authorization", Globals.AuthBasicHeader)
                .setPriority(Priority.HIGH)
                .setTag(this)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        boolean isError = response.optBoolean("error");

                        if (!isError) {
                            JSONArray jsonArray = response.optJSONArray("Content");
                            ArrayList<Violation> items = new ArrayList<Violation>();
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Violation type = new Violation();
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    type.setId(jsonObject.optInt("Id"));
                                    type.setTypeId(jsonObject.optInt("ViolationTypeId"));
                                    type.setViolationTypeName(jsonObject.optString("ViolationTypeName"));
                                    type.setLongitude(jsonObject.optString("Longitude"));
                                    type.setLatitude(jsonObject.optString("Latitude"));
                                    type.setDescriptionEn(jsonObject.optString("Description"));
                                    type.setDescriptionAr(jsonObject.optString("Description_Ar"));
                                    type.setReportDescision(jsonObject.optString("ReportDecision"));
                                    // The label comes from getStatusLabel in the current language,
                                    // and the numeric id is kept beside it.
                                    type.setStatusStr(getStatusLabel(jsonObject.optInt("StatusId")));
                                    type.setStatusId(jsonObject.optInt("StatusId"));
                                    type.setDate(jsonObject.optString("CreationDate"));
                                    items.add(type);


                                }
                                // Set only when Content is present; a success without it leaves
                                // the user's previous violation list in place and still moves on.
                                Globals.user.setViolationArrayList(items);
                            }
                            getBuoysHistory();

                        } else {
                            openLogin();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (mProgress.isShowing())
                            mProgress.dismiss();
                        openLogin();
                    }
                });
    }

    /**
     * Third step: loads the user's buoy reports into Globals.user and then continues with
     * getActiveBuoys.
     */
    void getBuoysHistory() {

        String url = Globals.BaseUrl + Globals.BuoyReportsApiUrl + "GetBuoyReportsByUser/" + Globals.user.getId() + "/0/100";
        AndroidNetworking.get(url)
                .addHeaders("Authorization", Globals.AuthBasicHeader)
                .setPriority(Priority.HIGH)
                .setTag(this)
                .build()

                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("alex ssssssssssssssssssssss response =" + response.toString());
                        boolean isError = response.optBoolean("error");

                        if (!isError) {
                            JSONArray jsonArray = response.optJSONArray("Content");
                            ArrayList<Buoy> items = new ArrayList<Buoy>();
                            // len stays 0 when Content is missing, so the loop is skipped and the
                            // user gets an empty list rather than keeping the old one.
                            int len = 0;
                            if (jsonArray != null) {
                                len = jsonArray.length();

                            }
                            for (int i = 0; i < len; i++) {
                                Buoy type = new Buoy();
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                type.setId(jsonObject.optInt("Id"));
                                type.setAreaId(jsonObject.optInt("AreaId"));
                                type.setReefId(jsonObject.optInt("ReefId"));
                                type.setLongitude(jsonObject.optString("Longitude"));
                                type.setLatitude(jsonObject.optString("Latitude"));
                                type.setDescriptionEn(jsonObject.optString("Description"));
                                type.setDescriptionAr(jsonObject.optString("Description_Ar"));
                                type.setStatusId(jsonObject.optInt("StatusId"));
                                type.setStatusStr(getStatusLabel(type.getStatusId()));
                                // The server's Reply field is stored through the report-decision
                                // setter.
                                type.setReportDescision(jsonObject.optString("Reply"));
                                type.setDate(jsonObject.optString("CreationDate"));
                                items.add(type);



                            }
                            Globals.user.setBuoyArrayList(items);
                            getActiveBuoys();


                        } else {
                            openLogin();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (mProgress.isShowing())
                            mProgress.dismiss();
                        openLogin();
                    }
                });
    }

    /**
     * Get status string from its id
     */
    public String getStatusLabel(int statusID) {
        // Several ids share a label: 2, 3, 7 and 8 give previewing; 4 and 9 give working on; 5, 10
        // and 12 give rejected; 6, 11 and 13 give fixed. Id 1, and any id outside 1 to 13 such as
        // the 0 that a missing StatusId produces, gives in progress.
        String status = "";
        switch (statusID) {
            case 1:
                status = getResources().getString(R.string.inprogress);
                break;
            case 2:
                status = getResources().getString(R.string.previewing);
                break;
            case 3:
                status = getResources().getString(R.string.previewing);
                break;
            case 4:
                status = getResources().getString(R.string.workingon);
                break;
            case 5:
                status = getResources().getString(R.string.rejected);
                break;
            case 6:
                status = getResources().getString(R.string.fixed);
                break;
            case 7:
                status = getResources().getString(R.string.previewing);
                break;
            case 8:
                status = getResources().getString(R.string.previewing);
                break;
            case 9:
                status = getResources().getString(R.string.workingon);
                break;
            case 10:
                status = getResources().getString(R.string.rejected);
                break;
            case 11:
                status = getResources().getString(R.string.fixed);
                break;
            case 12:
                status = getResources().getString(R.string.rejected);
                break;
            case 13:
                status = getResources().getString(R.string.fixed);
                break;
            default:
                status = getResources().getString(R.string.inprogress);
                break;


        }

        return status;
    }

    /**
     * Fourth step: replaces Globals.activeBuoyArrayList with all active buoys, with no status
     * labels, then fetches the weather.
     */
    void getActiveBuoys() {

        String url = Globals.BaseUrl + Globals.BuoysApiUrl + "GetActiveBuoys/true";

        AndroidNetworking.get(url)
                .addHeaders("Authorization", Globals.AuthBasicHeader)
                .setPriority(Priority.HIGH)
                .setTag(this)
                .build()

                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        boolean isError = response.optBoolean("error");

                        if (!isError) {
                            JSONArray jsonArray = response.optJSONArray("Content");
                            // Cleared on any success, even when Content turns out to be missing,
                            // which then leaves the list empty.
                            Globals.activeBuoyArrayList.clear();
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Buoy type = new Buoy();
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    type.setId(jsonObject.optInt("Id"));
                                    type.setAreaId(jsonObject.optInt("AreaId"));
                                    type.setReefId(jsonObject.optInt("ReefId"));
                                    type.setLongitude(jsonObject.optString("Longitude"));
                                    type.setLatitude(jsonObject.optString("Latitude"));
                                    type.setDescriptionEn(jsonObject.optString("Description"));
                                    type.setDescriptionAr(jsonObject.optString("Description_Ar"));
                                    type.setStatusId(jsonObject.optInt("StatusId"));
                                    type.setDate(jsonObject.optString("CreationDate"));
                                    type.setReportDescision(jsonObject.optString("Reply"));
                                    Globals.activeBuoyArrayList.add(type);


                                }
                            }
                            // "SignIn" is passed through to MainActivity as its From extra.
                            getCurrentWeather("SignIn");


                        } else {
                            openLogin();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (mProgress.isShowing())
                            mProgress.dismiss();
                        openLogin();
                    }
                });
    }

    /**
     * Last step: asks the OpenWeatherMap current-weather service for conditions at Globals.lat and
     * Globals.lon, keyed by Globals.OpenWeatherApiId, and opens MainActivity on both success and
     * failure.
     */
    private void getCurrentWeather(final String From) {
        AndroidNetworking.get("http://api.openweathermap.org/data/2.5/weather?")
                .addQueryParameter("lat", String.valueOf(Globals.lat))
                .addQueryParameter("lon", String.valueOf(Globals.lon))
                .addQueryParameter("appid", Globals.OpenWeatherApiId)
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Stored as a raw JSON string for the main screen to read.
                        Globals.CurrentWeatherJson = response.toString();

                        Intent i = new Intent(SplashActivity.this, MainActivity.class);
                        // CLEAR_TOP removes any activities that sit above an existing MainActivity
                        // in the task.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("From", From);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }

                    @Override
                    public void onError(ANError error) {
                        // Without the weather, home shows its "try again later" message
                        startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtra("From", From));
                        finish();
                    }
                });
    }
}
