/*
 * Hosts the app's main screen: a navigation drawer whose rows swap section fragments into one
 * content frame, open outside web pages, log the user in or out, or change the language, while the
 * toolbar title follows the section shown. On creation it loads the saved profile picture, wires
 * the drawer, starts two forecast requests whose results land in shared Globals fields, and puts
 * the home fragment in place. The profile, history and notification rows need a signed-in user,
 * tested as a Globals.user id other than 0. The fragFlag field is cleared by each section switch
 * and set again when home returns, and it decides whether Back offers to exit or goes home.
 */
package com.melderel.hepca;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.melderel.hepca.activities.LoginActivity;
import com.melderel.hepca.fragments.HistoryFragment;
import com.melderel.hepca.fragments.HomeFragment;
import com.melderel.hepca.fragments.NotificationsFragment;
import com.melderel.hepca.fragments.ProfileFragment;
import com.melderel.hepca.objects.User;
import com.melderel.hepca.objects.Weather;
import com.melderel.hepca.objects.weatherDailyResponse.DailyWeatherResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {


    /**
     * Set in onCreate; every section change replaces the fragment in content_frame through this
     * manager.
     */
    FragmentManager mFragmentSwitcher;
    /**
     * homeFragment is created once in onCreate and reused when Back returns home; the other three
     * are made anew on each drawer click and stay null until their row is first used.
     */
    HomeFragment homeFragment;
    ProfileFragment profileFragment;
    HistoryFragment historyFragment;
    NotificationsFragment notificationsFragment;

    /**
     * One non-cancelable spinner shared by both forecast requests; each request shows it and
     * either of its callbacks dismisses it.
     */
    ProgressDialog mProgress;
    TextView headerTitleTV;
    CoordinatorLayout mainView;

    DrawerLayout drawer;
    /**
     * Public and static, so it is reachable through the class; onCreate fills it from the saved
     * picture and Logout resets it to the default image.
     */
    public static ImageView sidemenuProfileIV;

    /**
     * The same row as loginLayout, looked up again by id; its visibility is set from the "From"
     * extra at the end of onCreate.
     */
    LinearLayout loging;

    @BindView(R.id.menu_profile)
    LinearLayout profileLayout;
    @BindView(R.id.menu_history)
    LinearLayout historyLayout;
    @BindView(R.id.menu_logout)
    LinearLayout logoutLayout;
    @BindView(R.id.menu_notification)
    LinearLayout notiLayout;
    @BindView(R.id.menu_login)
    LinearLayout loginLayout;
    @BindView(R.id.menu_settings)
    LinearLayout settingsLayout;

    @BindView(R.id.menu_website)
    ImageView websiteIV;
    @BindView(R.id.menu_facebook)
    ImageView facebookIV;
    @BindView(R.id.menu_twitter)
    ImageView twitterIV;
    @BindView(R.id.menu_instagram)
    ImageView instagramIV;
    @BindView(R.id.menu_youtube)
    ImageView youtubeIV;
    /**
     * Holds the launching intent's "From" extra; the value "SignIn" removes the login row.
     */
    String CallFrom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // bind must come after setContentView, because the bound views are looked up in the layout
        // that call installs.
        ButterKnife.bind(this);
        mainView =  findViewById(R.id.main_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        headerTitleTV = toolbar.findViewById(R.id.header_title_tv);
        headerTitleTV.setText(getResources().getString(R.string.home));

        mProgress = new ProgressDialog(this);
        mProgress.setMessage(getString(R.string.dialog_loading));
        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgress.setCancelable(false);

        sidemenuProfileIV = findViewById(R.id.sidemenu_profile_iv);
        // An id of 0 means nobody is signed in, so no stored picture is looked up.
        if (Globals.user.getId() != 0){
            // The picture is kept as Base64 text in default preferences under a key built from the
            // user id, so id 42 reads "42-ProfilePicture"; a missing key gives empty text and the
            // layout's own image stays.
            String base64Picture = PreferenceManager.getDefaultSharedPreferences(MainActivity.this)
                    .getString(Globals.user.getId() + "-ProfilePicture", "");
            if (!base64Picture.equals("")){
                // If the bytes are not an image, decodeByteArray returns null, and the view is
                // cleared.
                byte[] picBytes = Base64.decode(base64Picture, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(picBytes, 0, picBytes.length);
                sidemenuProfileIV.setImageBitmap(bitmap);
            }
        }

        this.setNavigationDrawerView(toolbar);

        // Both requests start before the home fragment is created; their callbacks arrive later
        // and only store results in Globals.
        getWeatherForecast();
        getWeatherForecastDaily();

        mFragmentSwitcher = getSupportFragmentManager();
        homeFragment = new HomeFragment();
        // The home fragment replaces whatever a recreated activity restored, under the tag
        // "homeFragment".
        mFragmentSwitcher.beginTransaction().replace(R.id.content_frame, homeFragment,"homeFragment").commit();


        // With nobody signed in the logout row is hidden but keeps its space (INVISIBLE);
        // otherwise the login row is made visible, and the lines below may still remove it.
        if(Globals.user.getId()==0)
            logoutLayout.setVisibility(View.INVISIBLE);
        else
            loginLayout.setVisibility(View.VISIBLE);
        loging=findViewById(R.id.menu_login);
        CallFrom =getIntent().getStringExtra("From");
        // A launch marked "SignIn" removes the login row from the layout (GONE); any other value
        // shows it.
        if(CallFrom.equals("SignIn"))
            loging.setVisibility(View.GONE);
        else
            loging.setVisibility(View.VISIBLE);
    }

    /**
     * Attaches a toggle that links the toolbar button to the drawer, and makes opening the drawer
     * push the content aside rather than cover it.
     */
    private void setNavigationDrawerView(Toolbar toolbar) {
        drawer = findViewById(R.id.drawer_layout);
        // A transparent scrim keeps the content undimmed while the drawer is open.
        drawer.setScrimColor(getResources().getColor(android.R.color.transparent));
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            // The options menu is rebuilt each time the drawer settles closed or open.
            @Override
            public void onDrawerClosed(View drawerView) {
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The superclass call keeps the toggle's icon animation in step with the slide.
                super.onDrawerSlide(drawerView, slideOffset);
                // Move the main content along with the drawer
                mainView.setTranslationX(slideOffset * drawerView.getWidth());
                // Keeps the drawer drawn above the shifted content; requestLayout then applies the
                // new child order.
                drawer.bringChildToFront(drawerView);
                drawer.requestLayout();
            }
        };
        drawer.setDrawerListener(toggle);
        // Sets the toolbar icon to match whether the drawer is open right now.
        toggle.syncState();
    }


    /**
     * Guests get a login prompt; a signed-in user gets a new ProfileFragment in the content frame
     * and its title. Clearing fragFlag makes the next Back return home instead of asking to exit,
     * and the drawer closes in both cases.
     */
    @OnClick(R.id.menu_profile)
    void openProfileFragment() {
        if (Globals.user.getId()==0){
            showDialog(getResources().getString(R.string.plz_login_to_access_service));
        }else {
            profileFragment = new ProfileFragment();
            mFragmentSwitcher.beginTransaction().replace(R.id.content_frame, profileFragment ,"profileFragment").commit();
            headerTitleTV.setText(getResources().getString(R.string.profile));
            fragFlag =false;
        }

        drawer.closeDrawers();

    }
    /**
     * Same guard and flow as openProfileFragment, for the history section.
     */
    @OnClick(R.id.menu_history)
    void openHistoryFragment() {
        if (Globals.user.getId()==0){
            showDialog(getResources().getString(R.string.plz_login_to_access_service));
        }else {
            historyFragment = new HistoryFragment();
            mFragmentSwitcher.beginTransaction().replace(R.id.content_frame, historyFragment,"historyFragment").commit();
            headerTitleTV.setText(getResources().getString(R.string.history));
            fragFlag =false;
        }
        drawer.closeDrawers();
    }

    /**
     * Same guard and flow as openProfileFragment, for the notifications section.
     */
    @OnClick(R.id.menu_notification)
    void openNotificationFragment() {
        if (Globals.user.getId()==0){
            showDialog(getResources().getString(R.string.plz_login_to_access_service));
        }else {
            notificationsFragment = new NotificationsFragment();
            mFragmentSwitcher.beginTransaction().replace(R.id.content_frame, notificationsFragment ,"notificationsFragment").commit();
            headerTitleTV.setText(getResources().getString(R.string.notifications));
            fragFlag =false;
        }
        drawer.closeDrawers();

    }

    /**
     * The user is replaced by an empty one (id 0, no history) and the notifications are cleared
     * before the visibility check, so the logout row is always hidden after this runs and the next
     * user starts with only their own data. The drawer image goes back to the default picture.
     */
    @OnClick(R.id.menu_logout)
    void Logout() {
        // The saved login details are blanked on disk before the in-memory user is replaced.
        clearUserData();
        Globals.user = new User();
        Globals.notificationArrayList.clear();
        Toast.makeText(getApplicationContext(),getResources().getString(R.string.you_logged_out),Toast.LENGTH_LONG).show();
        if(Globals.user.getId()==0)
            logoutLayout.setVisibility(View.INVISIBLE);
        // The login row is shown after logout whatever the launch extra was.
        loginLayout.setVisibility(View.VISIBLE);
        sidemenuProfileIV.setImageDrawable(getResources().getDrawable(R.drawable.profile_default_image));

        drawer.closeDrawers();
    }
    /**
     * Writes empty strings over the stored email and password instead of removing the keys; commit
     * writes them synchronously.
     */
    private void clearUserData() {
        SharedPreferences.Editor editor = getSharedPreferences("Login", MODE_PRIVATE).edit();
        editor.putString("email", "");
        editor.putString("Psw", "");
        editor.commit();
    }
    /**
     * Starts the login screen and finishes this one, so this instance is gone from the back stack.
     */
    @OnClick(R.id.menu_login)
    void LogIn() {
        Intent intent=new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the page in whichever app handles ACTION_VIEW for it; the catch logs a failure, such
     * as no app able to open the link, and leaves the screen as it was.
     */
    @OnClick(R.id.menu_website)
    void websiteClick() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("http://www.marine-society.example"));
            startActivity(i);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * This handler and the next three differ from websiteClick only in the address they open.
     */
    @OnClick(R.id.menu_facebook)
    void facebookClick() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://www.facebook.com/ExampleOrg/"));
            startActivity(i);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick(R.id.menu_twitter)
    void twitterClick() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://www.twitter.com/exampleorg"));
            startActivity(i);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick(R.id.menu_instagram)
    void instagramClick() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://www.instagram.com/example_org"));
            startActivity(i);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick(R.id.menu_youtube)
    void youtubeClick() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://www.youtube.com/user/ExampleOrgChannel"));
            startActivity(i);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a cancelable dialog without a title holding two radio buttons, preselected from
     * Globals.isArabic; choosing the other button applies that language at once.
     */
    @OnClick(R.id.menu_settings)
    void settingsClick() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_settings);

        RadioGroup radioGroup = dialog.findViewById(R.id.radio_group);
        final RadioButton enBtn = dialog.findViewById(R.id.en_radio_btn);
        final RadioButton arBtn = dialog.findViewById(R.id.ar_radio_btn);
        // The preselection happens before the listener is attached, so it does not call
        // changeLang.
        if (Globals.isArabic)
            arBtn.setChecked(true);
        else
            enBtn.setChecked(true);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only a change of selection reaches this listener; the checked button's id picks
                // the code passed to changeLang, which restarts the activity.
                if (i == R.id.en_radio_btn)
                    changeLang("en");
                else if (i == R.id.ar_radio_btn)
                    changeLang("ar");
            }
        });

        dialog.show();
    }

    /**
     * Each hide and the final show are committed as separate transactions in this order, so the
     * given fragment is left as the visible one.
     */
    public void showFragment(Fragment fragment){
        mFragmentSwitcher.beginTransaction().hide(homeFragment).commit();
        mFragmentSwitcher.beginTransaction().hide(profileFragment).commit();
        mFragmentSwitcher.beginTransaction().hide(historyFragment).commit();
        mFragmentSwitcher.beginTransaction().hide(notificationsFragment).commit();
        mFragmentSwitcher.beginTransaction().show(fragment).commit();
    }

    /**
     * Asks for the multi-step forecast at Globals.lat and Globals.lon; on success the raw JSON
     * text is stored in Globals.fiveDaysWeatherJson and then parsed into Globals.weatherArrayList
     * by setWeatherData. On error nothing is stored and only the spinner is closed.
     */
    private void getWeatherForecast() {
        mProgress.show();
        AndroidNetworking.get("http://api.openweathermap.org/data/2.5/forecast?")
                .addQueryParameter("lat", String.valueOf(Globals.lat))
                .addQueryParameter("lon", String.valueOf(Globals.lon))
                .addQueryParameter("appid", Globals.OpenWeatherApiId)
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Globals.fiveDaysWeatherJson = response.toString();
                        setWeatherData();
                        // The isShowing check lets the request that finishes second skip a dismiss
                        // the first one already did.
                        if (mProgress.isShowing())
                            mProgress.dismiss();
                    }
                    @Override
                    public void onError(ANError error) {
                        if (mProgress.isShowing())
                            mProgress.dismiss();
                    }
                });
    }

    /**
     * Same request shape against the daily endpoint; Gson maps the response straight into a
     * DailyWeatherResponse in Globals.DAILY_WEATHER_FORCAST, with no separate parse step.
     */
    private void getWeatherForecastDaily() {
        mProgress.show();
        AndroidNetworking.get("http://api.openweathermap.org/data/2.5/forecast/daily?")
                .addQueryParameter("lat", String.valueOf(Globals.lat))
                .addQueryParameter("lon", String.valueOf(Globals.lon))
                .addQueryParameter("appid", Globals.OpenWeatherApiId)
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Globals.DAILY_WEATHER_FORCAST = new Gson().fromJson(response.toString(), DailyWeatherResponse.class);
                        if (mProgress.isShowing())
                            mProgress.dismiss();
                    }
                    @Override
                    public void onError(ANError error) {
                        if (mProgress.isShowing())
                            mProgress.dismiss();
                    }
                });
    }

    /**
     * Rebuilds Globals.weatherArrayList from the stored JSON text: one Weather per entry of
     * "list", read from its main, weather, clouds and wind objects plus its dt time.
     */
    private void setWeatherData() {
        JSONObject jsonObject, mainObject, tempObject;
        JSONArray jsonArray, weather;
        JSONObject dayForcast, windObject, cloudObject;
        Weather objWeather;
        try {
            // Clearing first makes a repeated call replace the list instead of appending to it.
            Globals.weatherArrayList.clear();
            // Only this parse can throw JSONException, before the loop, so on text that is not
            // JSON the list stays empty.
            jsonObject = new JSONObject(Globals.fiveDaysWeatherJson);
            jsonArray = jsonObject.optJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                objWeather = new Weather();
                dayForcast = jsonArray.optJSONObject(i);
                mainObject = dayForcast.optJSONObject("main");
                // Missing keys do not throw here: optDouble gives NaN, optInt gives 0 and
                // optString gives empty text.
                objWeather.setCurrTemp(mainObject.optDouble("temp"));
                objWeather.setMinTemp(mainObject.optDouble("temp_min"));
                objWeather.setMaxTemp(mainObject.optDouble("temp_max"));
                objWeather.setPressure(mainObject.optDouble("pressure"));
                objWeather.setHumidity(mainObject.optInt("humidity"));
                weather = dayForcast.optJSONArray("weather");
                // Only the first weather condition of each entry is kept.
                tempObject = weather.optJSONObject(0);
                objWeather.setDescription(tempObject.optString("main"));
                objWeather.setIcon(tempObject.optString("icon"));
                cloudObject = dayForcast.optJSONObject("clouds");
                objWeather.setCloud(cloudObject.optInt("all"));
                windObject = dayForcast.optJSONObject("wind");
                objWeather.setWindSpeed(windObject.optDouble("speed"));
                objWeather.setWindDegree(windObject.optDouble("deg"));
                // "dt" is in seconds, but Date expects milliseconds. For example, dt 1500000000
                // becomes 1500000000000. The formatted text is split on whitespace into the date
                // part and the HH:mm part.
                String extracted = getDate((dayForcast.optLong("dt") * 1000));
                // Text in the form yyyy-MM-dd HH:mm splits into the date at index 0 and the time
                // at index 1.
                String splited[] = extracted.split("\\s+");
                Log.e("dev splited[0] = ", splited[0]);
                Log.e("dev splited[1] = ", splited[1]);
                objWeather.setDateStr(splited[0]);
                objWeather.setTimeStr(splited[1]);
                Globals.weatherArrayList.add(objWeather);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Formats epoch milliseconds with the device's default locale and time zone, so the same dt
     * shows different clock times in different zones; the catch returns "xx".
     */
    private String getDate(long timeMilliSeconds) {
        String dateFormat = "yyyy-MM-dd HH:mm";
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        try {
            Date resultdate = new Date(timeMilliSeconds);
            return formatter.format(resultdate);
        } catch (Exception e) {
            return "xx";
        }

    }

    /**
     * A non-cancelable alert with a single OK button whose handler does nothing; pressing it just
     * closes the alert.
     */
    private void showDialog(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(message).setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {}
                });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * True while home is in the content frame; each section switch clears it, and onBackPressed
     * reads it to choose between the exit prompt and going home.
     */
    boolean fragFlag = true;
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then asks before leaving from home, and otherwise
        // returns to home.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
        } else if (fragFlag) {
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.really_exit))
                    .setMessage(getResources().getString(R.string.are_u_sure_want_exit))
                    .setNegativeButton(android.R.string.no, null)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Calling the superclass method directly performs the normal Back,
                            // which finishes the activity, without entering this override again.
                            MainActivity.super.onBackPressed();
                        }
                    }).create().show();
            fragFlag=true;
        }else{
            // The kept homeFragment instance is put back rather than a new one, and the title and
            // flag are reset with it.
            mFragmentSwitcher.beginTransaction().replace(R.id.content_frame, homeFragment,"homeFragment").commit();
            headerTitleTV.setText(getResources().getString(R.string.home));
            fragFlag =true;
        }
    }

    /**
     * Saves the code, sets it as the default Locale and on the resources' configuration, then
     * restarts the activity with its own intent so every view reloads in the new language. Empty
     * text returns at once; codes other than "ar" and "en" leave Globals.isArabic unchanged but
     * are still applied.
     */
    public void changeLang(String lang) {
        if (lang.equalsIgnoreCase(""))
            return;
        if (lang.equals("ar"))
            Globals.isArabic=true;
        if (lang.equals("en"))
            Globals.isArabic=false;

        Locale myLocale = new Locale(lang);
        saveLocale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        // Reusing getIntent keeps the "From" extra, so onCreate sees the same launch source after
        // the restart.
        Intent refresh = getIntent();
        finish();
        startActivity(refresh);
    }

    /**
     * Stores the code under "Language" in the "CommonPrefs" preferences; commit writes it
     * synchronously, before changeLang restarts the activity.
     */
    public void saveLocale(String lang) {
        SharedPreferences.Editor editor = getSharedPreferences("CommonPrefs", MODE_PRIVATE).edit();
        editor.putString("Language", lang);
        editor.commit();
    }
}
