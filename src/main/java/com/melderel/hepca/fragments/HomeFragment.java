/*
 * Builds the home screen, which has a current-weather card and a set of buttons that open the
 * app's other activities. The card is filled from the JSON string held in
 * Globals.CurrentWeatherJson; parsed values are first stored into Globals.currentWeather and then
 * shown. Before opening their activity, the mooring, violation-report and divers-report buttons
 * and the city, temperature, date and wind labels check Globals.user.getId(). When that id is 0,
 * they show a dialog offering sign-in instead. The code-of-conduct and help buttons open their
 * activities without that check.
 */
package com.melderel.hepca.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melderel.hepca.Globals;
import com.melderel.hepca.MainActivity;
import com.melderel.hepca.R;
import com.melderel.hepca.activities.CodeOfConductActivity;
import com.melderel.hepca.activities.DiversReportListActivity;
import com.melderel.hepca.activities.HelpHepcaActivity;
import com.melderel.hepca.activities.LoginActivity;
import com.melderel.hepca.activities.MapsActivity;
import com.melderel.hepca.activities.ViolationReportActivity;
import com.melderel.hepca.activities.WeatherForecastingActivity;
import com.melderel.hepca.activities.WindFinderActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    /**
     * Set from getActivity() in onCreateView; the cast throws ClassCastException if the host is
     * not MainActivity.
     */
    MainActivity mActivity;
    ImageView weatherDescriptionIV;
    LinearLayout codeOfConductBtn, mooringBtn, violationReportBtn, diversReportBtn, helpHepcaBtn;
    TextView cityTV, tempTV, dateTV, humidityTV, windDegreeTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Set before the listeners are attached, because every click handler uses it as the
        // context for its intent.
        mActivity = (MainActivity) getActivity();
        getViews(view);
        clickListeners();
        // Reads the stored JSON string; this fragment sends no weather request itself.
        setCurrentWeather(Globals.CurrentWeatherJson);
        return view;
    }

    private void getViews(View view) {
        cityTV = view.findViewById(R.id.home_img_city_tv);
        tempTV = view.findViewById(R.id.home_img_temp_tv);
        dateTV = view.findViewById(R.id.home_img_date_tv);
        humidityTV = view.findViewById(R.id.home_img_humidity_tv);
        windDegreeTV = view.findViewById(R.id.home_img_wind_tv);

        codeOfConductBtn = view.findViewById(R.id.codeOfContent_ib);
        mooringBtn = view.findViewById(R.id.mooring_ib);
        violationReportBtn = view.findViewById(R.id.reportViolation_ib);
        diversReportBtn = view.findViewById(R.id.diversReport_ib);
        helpHepcaBtn = view.findViewById(R.id.helpHepca_ib);
        weatherDescriptionIV = view.findViewById(R.id.home_img_icon_iv);
    }

    private void clickListeners() {
        codeOfConductBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, CodeOfConductActivity.class);
                startActivity(intent);
            }
        });

        mooringBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user id of 0 is treated as signed out, and the same test guards every gated
                // control below.
                if (Globals.user.getId() == 0)
                    showDialog(getResources().getString(R.string.plz_login_to_access_service));
                else {
                    Intent intent = new Intent(mActivity, MapsActivity.class);
                    intent.putExtra("isBuoy", true);
                    startActivity(intent);
                }
            }
        });

        violationReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globals.user.getId() == 0)
                    showDialog(getResources().getString(R.string.plz_login_to_access_service));
                else {
                    Intent intent = new Intent(mActivity, ViolationReportActivity.class);
                    startActivity(intent);
                }
            }
        });

        diversReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globals.user.getId() == 0)
                    showDialog(getResources().getString(R.string.plz_login_to_access_service));
                else{
                    Intent intent = new Intent(mActivity, DiversReportListActivity.class);
                    startActivity(intent);
                }
            }
        });

        helpHepcaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, HelpHepcaActivity.class);
                startActivity(intent);
            }
        });

        // Tapping the wind reading opens WindFinderActivity. The city, temperature and date labels
        // below all open WeatherForecastingActivity, each behind the same sign-in check.
        windDegreeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globals.user.getId() == 0)
                    showDialog(getResources().getString(R.string.plz_login_to_access_service));
                else {
                    Intent intent = new Intent(mActivity, WindFinderActivity.class);
                    startActivity(intent);
                }
            }
        });
        cityTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globals.user.getId() == 0)
                    showDialog(getResources().getString(R.string.plz_login_to_access_service));
                else {
                    Intent intent = new Intent(mActivity, WeatherForecastingActivity.class);
                    startActivity(intent);
                }
            }
        });
        tempTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globals.user.getId() == 0)
                    showDialog(getResources().getString(R.string.plz_login_to_access_service));
                else {
                    Intent intent = new Intent(mActivity, WeatherForecastingActivity.class);
                    startActivity(intent);
                }
            }
        });
        dateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globals.user.getId() == 0)
                    showDialog(getResources().getString(R.string.plz_login_to_access_service));
                else {
                    Intent intent = new Intent(mActivity, WeatherForecastingActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    //weather setup
    private void setCurrentWeather(String jsonString) {
        try {
            JSONObject currentWeatherJSON, main, wind;
            JSONArray weather;
            currentWeatherJSON = new JSONObject(jsonString);
            main = currentWeatherJSON.optJSONObject("main");
            // optDouble returns NaN when "temp" is absent, and that value would then be shown as
            // "NaN°C".
            Globals.currentWeather.setCurrTemp(main.optDouble("temp"));
            Globals.currentWeather.setMaxTemp(main.optDouble("temp_max"));
            Globals.currentWeather.setHumidity(main.optInt("humidity"));

            wind = currentWeatherJSON.optJSONObject("wind");
            Globals.currentWeather.setWindDegree(wind.optInt("deg"));

            weather = currentWeatherJSON.optJSONArray("weather");
            JSONObject jsonObject = weather.getJSONObject(0);
            Globals.currentWeather.setDescription(jsonObject.optString("main"));

            Calendar c = Calendar.getInstance();
            // Formats the day number and short month name on one line and the four-digit year on
            // the next, using the device's default locale.
            SimpleDateFormat df = new SimpleDateFormat("dd MMM\nyyyy");
            String formattedDate = df.format(c.getTime());

            Globals.currentWeather.setDateStr(formattedDate);

            dateTV.setText(formattedDate);
            // When no city has been stored, the label is cleared instead of keeping the layout's
            // text.
            if(Globals.currentCity!=null){
                cityTV.setText(Globals.currentCity);
            }else{
                cityTV.setText("");
            }
            // For example, a temperature of 24.5 shows as "24.5°C", and a humidity of 60 shows as
            // "60%". The wind degree is shown as a bare integer.
            tempTV.setText(String.valueOf(Globals.currentWeather.getCurrTemp()) + "\u00B0C");
            humidityTV.setText(String.valueOf(Globals.currentWeather.getHumidity())+"%");
            windDegreeTV.setText(String.valueOf(Globals.currentWeather.getWindDegree()));

            // The four checks are independent. A description that matches none of
            // Globals.weatherDescriptions leaves the icon as the layout set it.
            if (Globals.currentWeather.getDescription().equals(Globals.weatherDescriptions[0])) {
                weatherDescriptionIV.setImageResource(R.drawable.sunny_icon);
            }
            if (Globals.currentWeather.getDescription().equals(Globals.weatherDescriptions[1]))
                weatherDescriptionIV.setImageResource(R.drawable.cloud_white_icon);
            if (Globals.currentWeather.getDescription().equals(Globals.weatherDescriptions[2])) {
                weatherDescriptionIV.setImageResource(R.drawable.rainy_blue_icon);
            }
            if (Globals.currentWeather.getDescription().equals(Globals.weatherDescriptions[3])) {
                weatherDescriptionIV.setImageResource(R.drawable.snow_white_icon);
            }
        }
        catch (Throwable e) {
                // Catching Throwable covers the null-object and missing-array cases as well as
                // JSON parse errors. Values already written to Globals.currentWeather before the
                // failure keep their new values, and the try-later dialog is shown.
                e.printStackTrace();
            showMessageDialog(getString(R.string.try_later));
        }
    }

    /**
     * The dialog cannot be cancelled, so Back does not close it. The user must choose sign in,
     * which opens LoginActivity, or cancel, which only closes the dialog.
     */
    private void showDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Add the buttons
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.signin), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        // Create the AlertDialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Non-cancellable notice whose single "Ok" button only dismisses it.
     */
    private void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Add the buttons
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        // Create the AlertDialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
