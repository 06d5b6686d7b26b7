/*
 * Shows a weather screen built only from data already held in Globals: current conditions, a strip
 * of five upcoming forecast entries, a list of daily forecasts, and six bars whose filled height
 * follows each day's temperature. onCreate binds the views, wires the header, then calls setData
 * before setBars, because setData fills daysWeatherArrayList with one entry per distinct date and
 * setBars reads it for the bar labels. formatBarsDate turns a yyyy-MM-dd string into weekday,
 * month and day tokens. getDescriptionImage maps a description string to an icon bitmap, and
 * getWeightSize turns a number into a LinearLayout weight. No data is loaded here; every value
 * shown is read from Globals.
 */
package com.melderel.hepca.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melderel.hepca.Globals;
import com.melderel.hepca.R;
import com.melderel.hepca.adapters.WeatherForecastingAdapter;
import com.melderel.hepca.objects.Weather;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;

public class WeatherForecastingActivity extends Activity {


    @BindView(R.id.lv) ListView listView;
    /**
     * Holds one forecast entry per distinct date, in the order of Globals.weatherArrayList.
     * setData fills it and setBars reads indices 1 to 5 from it for the bar date labels.
     */
    ArrayList<Weather> daysWeatherArrayList = new ArrayList<>();
    /**
     * Backed by the daily forecast list in Globals, not by daysWeatherArrayList.
     */
    WeatherForecastingAdapter adapter;


    @BindView(R.id.weatherForecasting_horizontalView_time_1) TextView time1TV;
    @BindView(R.id.weatherForecasting_horizontalView_time_2) TextView time2TV;
    @BindView(R.id.weatherForecasting_horizontalView_time_3) TextView time3TV;
    @BindView(R.id.weatherForecasting_horizontalView_time_4) TextView time4TV;
    @BindView(R.id.weatherForecasting_horizontalView_time_5) TextView time5TV;

    @BindView(R.id.weatherForecasting_horizontalView_temp_now) TextView tempNowTV;
    @BindView(R.id.weatherForecasting_horizontalView_temp_1) TextView temp1TV;
    @BindView(R.id.weatherForecasting_horizontalView_temp_2) TextView temp2TV;
    @BindView(R.id.weatherForecasting_horizontalView_temp_3) TextView temp3TV;
    @BindView(R.id.weatherForecasting_horizontalView_temp_4) TextView temp4TV;
    @BindView(R.id.weatherForecasting_horizontalView_temp_5) TextView temp5TV;

    @BindView(R.id.weatherForecasting_horizontalView_icon_now) ImageView iconNowTV;
    @BindView(R.id.weatherForecasting_horizontalView_icon_1) ImageView icon1IV;
    @BindView(R.id.weatherForecasting_horizontalView_icon_2) ImageView icon2IV;
    @BindView(R.id.weatherForecasting_horizontalView_icon_3) ImageView icon3IV;
    @BindView(R.id.weatherForecasting_horizontalView_icon_4) ImageView icon4IV;
    @BindView(R.id.weatherForecasting_horizontalView_icon_5) ImageView icon5IV;


    @BindView(R.id.weatherForecasting_dayDate_tv) TextView dayDateTV;
    @BindView(R.id.weatherForecasting_monthDate_tv) TextView monthDateTV;

    @BindView(R.id.weatherForecasting_temp_tv) TextView tempTV;
    @BindView(R.id.weatherForecasting_description_tv) TextView descriptionTV;


    @BindView(R.id.weatherForecasting_city_tv) TextView cityTV;
    @BindView(R.id.weatherForecasting_humidity_tv) TextView humidityTV;


    /**
     * The tag is cut to 23 characters, the longest tag Log.isLoggable accepts on older Android API
     * levels.
     */
    private static final String TAG = "WeatherForecastingActiv";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_forecasting);
        // Binding has to come before setData and setBars, since both write to the bound fields.
        ButterKnife.bind(this);

        RelativeLayout header = findViewById(R.id.weatherForecasting_header);
        TextView header_title_txtvw = header.findViewById(R.id.header_title_tv);
        ImageView header_mainLogo_imgvw = header.findViewById(R.id.header_main_logo_iv);
        // Tapping the header logo closes this screen and returns to whatever started it.
        header_mainLogo_imgvw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        header_title_txtvw.setText(getResources().getString(R.string.weather_forecasting));

        // setData must run before setBars: setBars reads daysWeatherArrayList, which setData
        // fills.
        setData();

        // When the daily forecast is present, logs the main condition of the first weather item of
        // its first entry at error level.
        if(Globals.DAILY_WEATHER_FORCAST != null)
            Log.e(TAG, "onCreate: "+ Globals.DAILY_WEATHER_FORCAST.getList().get(0).getWeather().get(0).getMain() );


        setBars();


    }

    private void setData(){

        // keep only the first forecast entry of each date
        JSONArray dateArray = new JSONArray();
        for (int i = 0; i < Globals.weatherArrayList.size(); i++){
            // The check looks for the date string anywhere in the JSON text of the dates kept so
            // far. For entries dated A, A, B, only the first A and the B are added, so a later
            // entry of a date already seen is skipped.
            if(!dateArray.toString().contains(Globals.weatherArrayList.get(i).getDateStr())){
                dateArray.put(Globals.weatherArrayList.get(i).getDateStr());
                daysWeatherArrayList.add(Globals.weatherArrayList.get(i));
            }
        }

        adapter = new WeatherForecastingAdapter(getApplicationContext(), Globals.DAILY_WEATHER_FORCAST.getList() );
        listView.setAdapter(adapter);


        // Lines from here until the try block read weatherArrayList indices 0 to 4 with no size
        // check, so that list needs at least five entries before this screen opens.
        tempNowTV.setText(String.valueOf( Globals.currentWeather.getCurrTemp() ));
        temp1TV.setText( String.valueOf( Globals.weatherArrayList.get(0).getCurrTemp() ));
        temp2TV.setText( String.valueOf( Globals.weatherArrayList.get(1).getCurrTemp() ));
        temp3TV.setText( String.valueOf( Globals.weatherArrayList.get(2).getCurrTemp() ));
        temp4TV.setText( String.valueOf( Globals.weatherArrayList.get(3).getCurrTemp() ));
        temp5TV.setText( String.valueOf( Globals.weatherArrayList.get(4).getCurrTemp() ));

        time1TV.setText( Globals.weatherArrayList.get(0).getTimeStr() );
        time2TV.setText( Globals.weatherArrayList.get(1).getTimeStr() );
        time3TV.setText( Globals.weatherArrayList.get(2).getTimeStr() );
        time4TV.setText( Globals.weatherArrayList.get(3).getTimeStr() );
        time5TV.setText( Globals.weatherArrayList.get(4).getTimeStr() );


        // Any exception in this block, such as a null description or a date string with fewer than
        // two tokens, is caught and printed. The views after the failing line then keep their
        // layout defaults.
        try {

            iconNowTV.setImageBitmap(getDescriptionImage(Globals.currentWeather.getDescription()));
            icon1IV.setImageBitmap(getDescriptionImage(Globals.weatherArrayList.get(0).getDescription()));
            icon2IV.setImageBitmap(getDescriptionImage(Globals.weatherArrayList.get(1).getDescription()));
            icon3IV.setImageBitmap(getDescriptionImage( Globals.weatherArrayList.get(2).getDescription() ));
            icon4IV.setImageBitmap(getDescriptionImage(Globals.weatherArrayList.get(3).getDescription()));
            icon5IV.setImageBitmap(getDescriptionImage(Globals.weatherArrayList.get(4).getDescription()));

            // The current date string is split on whitespace, and the first two tokens go to the
            // day and month views further down.
            String[] dateToken = Globals.currentWeather.getDateStr().split("\\s+");

            tempTV.setText(String.valueOf(Globals.currentWeather.getCurrTemp()));
            descriptionTV.setText(Globals.currentWeather.getDescription());
            // Humidity is shown as its numeric value followed by a percent sign.
            humidityTV.setText(String.valueOf( Globals.currentWeather.getHumidity() ) + "%");
            cityTV.setText(Globals.currentCity);

            monthDateTV.setText( dateToken[1] );
            dayDateTV.setText(dateToken[0]);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



    /**
     * Fills the six bars with a day label and a temperature, and sizes each bar by that
     * temperature. The weight lines at the end read daily entries 0 to 4 and daysWeatherArrayList
     * entries 1 and 2 without size checks, and entry 5 only when the daily list has it.
     */
    private void setBars(){

        final View bar1 = findViewById(R.id.bar_1);

        final TextView bar1_dayWeekly = bar1.findViewById(R.id.bar_singleItem_dayWeekly_tv);
        final TextView bar1_temp  =  bar1.findViewById(R.id.bar_singleItem_temp_tv);
        final View bar1_filledView = bar1.findViewById(R.id.bar_singleItem_filled_view);


        final View bar2 = findViewById(R.id.bar_2);
        final TextView bar2_dayWeekly = bar2.findViewById(R.id.bar_singleItem_dayWeekly_tv);
        final TextView bar2_dayMonthly = bar2.findViewById(R.id.bar_singleItem_dayMonthly_tv);
        final TextView bar2_temp  =  bar2.findViewById(R.id.bar_singleItem_temp_tv);
        final View bar2_filledView = bar2.findViewById(R.id.bar_singleItem_filled_view);

        final View bar3 = findViewById(R.id.bar_3);
        final TextView bar3_dayWeekly = bar3.findViewById(R.id.bar_singleItem_dayWeekly_tv);
        final TextView bar3_dayMonthly = bar3.findViewById(R.id.bar_singleItem_dayMonthly_tv);
        final TextView bar3_temp  =  bar3.findViewById(R.id.bar_singleItem_temp_tv);
        final View bar3_filledView = bar3.findViewById(R.id.bar_singleItem_filled_view);

        final View bar4 = findViewById(R.id.bar_4);
        final TextView bar4_dayWeekly = bar4.findViewById(R.id.bar_singleItem_dayWeekly_tv);
        final TextView bar4_dayMonthly = bar4.findViewById(R.id.bar_singleItem_dayMonthly_tv);
        final TextView bar4_temp  =  bar4.findViewById(R.id.bar_singleItem_temp_tv);
        final View bar4_filledView = bar4.findViewById(R.id.bar_singleItem_filled_view);

        final View bar5 = findViewById(R.id.bar_5);
        final TextView bar5_dayWeekly = bar5.findViewById(R.id.bar_singleItem_dayWeekly_tv);
        final TextView bar5_dayMonthly = bar5.findViewById(R.id.bar_singleItem_dayMonthly_tv);
        final TextView bar5_temp  =  bar5.findViewById(R.id.bar_singleItem_temp_tv);
        final View bar5_filledView = bar5.findViewById(R.id.bar_singleItem_filled_view);

        final View bar6 = findViewById(R.id.bar_6);
        final TextView bar6_dayWeekly = bar6.findViewById(R.id.bar_singleItem_dayWeekly_tv);
        final TextView bar6_dayMonthly = bar6.findViewById(R.id.bar_singleItem_dayMonthly_tv);
        final TextView bar6_temp  =  bar6.findViewById(R.id.bar_singleItem_temp_tv);
        final View bar6_filledView = bar6.findViewById(R.id.bar_singleItem_filled_view);





        if(Globals.DAILY_WEATHER_FORCAST.getList().size() >= 1)
            bar1_temp.setText( Globals.DAILY_WEATHER_FORCAST.getList().get(0).getTemp().getDayStr() );

        if(Globals.DAILY_WEATHER_FORCAST.getList().size() >= 2)
            bar2_temp.setText( Globals.DAILY_WEATHER_FORCAST.getList().get(1).getTemp().getDayStr() );
        // Unlike bars 1, 2 and 6, bars 3 to 5 read indices 2 to 4 without a size check.
        bar3_temp.setText( Globals.DAILY_WEATHER_FORCAST.getList().get(2).getTemp().getDayStr() );
        bar4_temp.setText( Globals.DAILY_WEATHER_FORCAST.getList().get(3).getTemp().getDayStr() );
        bar5_temp.setText( Globals.DAILY_WEATHER_FORCAST.getList().get(4).getTemp().getDayStr() );
        if(Globals.DAILY_WEATHER_FORCAST.getList().size() >= 6)
            bar6_temp.setText( Globals.DAILY_WEATHER_FORCAST.getList().get(5).getTemp().getDayStr() );




        Calendar currentTime = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date is formatted as yyyy-MM-dd so that it can go through formatBarsDate in the
        // same way as the forecast date strings.
        String time = df.format(currentTime.getTime());

        // Each formatted date splits into three tokens: weekday [0], month [1] and day of month
        // [2]. Bar 1 takes its label from the device clock, while bars 2 and 3 take theirs from
        // daysWeatherArrayList entries 1 and 2.
        String[] dateToken_today = formatBarsDate(time).split("\\s+");
        String[] dateToken_tomorrow = formatBarsDate(daysWeatherArrayList.get(1).getDateStr()).split("\\s+");
        String[] dateToken_dayAfterTomorrow = formatBarsDate(daysWeatherArrayList.get(2).getDateStr()).split("\\s+");


        // Bars 4 to 6 get date labels only when the distinct-date list has enough entries.
        // Otherwise their labels keep their layout text.
        if(daysWeatherArrayList.size() >= 4){
            String[] dateToken_day4 = formatBarsDate(daysWeatherArrayList.get(3).getDateStr()).split("\\s+");
            bar4_dayWeekly.setText(dateToken_day4[0]);
            bar4_dayMonthly.setText(dateToken_day4[1] + " " + dateToken_day4[2]);
        }
        if(daysWeatherArrayList.size() >= 5){
            String[] dateToken_day5 = formatBarsDate(daysWeatherArrayList.get(4).getDateStr()).split("\\s+");
            bar5_dayWeekly.setText(dateToken_day5[0]);
            bar5_dayMonthly.setText(dateToken_day5[1] + " " + dateToken_day5[2]);
        }
        if(daysWeatherArrayList.size() >= 6){
            String[] dateToken_day6 = formatBarsDate(daysWeatherArrayList.get(5).getDateStr()).split("\\s+");
            bar6_dayWeekly.setText(dateToken_day6[0]);
            bar6_dayMonthly.setText(dateToken_day6[1] + " " + dateToken_day6[2]);
        }






        // Bar 1 gets only a weekday label, while bars 2 to 6 also get a month and day label.
        bar1_dayWeekly.setText(dateToken_today[0]);
        bar2_dayWeekly.setText(dateToken_tomorrow[0]);
        bar3_dayWeekly.setText(dateToken_dayAfterTomorrow[0]);

        // The monthly label joins the month and day tokens with one space, for example month token
        // "M" and day token "07" give "M 07".
        bar2_dayMonthly.setText(dateToken_tomorrow[1] + " " + dateToken_tomorrow[2]);
        bar3_dayMonthly.setText(dateToken_dayAfterTomorrow[1] + " " + dateToken_dayAfterTomorrow[2]);


        // the temperature label takes the space left above the filled part of the bar
        bar1_temp.setLayoutParams(getWeightSize(50 - Globals.DAILY_WEATHER_FORCAST.getList().get(0).getTemp().getDay()  ));
        // Each pair of weights sums to 50. A day temperature of 20 gives the filled view 20/50 =
        // 40% of the bar and the label the other 30/50. A value above 50 or below 0 would make one
        // of the weights negative; getWeightSize takes that as 0, so the bar is full or empty.
        bar1_filledView.setLayoutParams(getWeightSize(Globals.DAILY_WEATHER_FORCAST.getList().get(0).getTemp().getDay()  ));

        bar2_temp.setLayoutParams(getWeightSize(50 - Globals.DAILY_WEATHER_FORCAST.getList().get(1).getTemp().getDay()  ));
        bar2_filledView.setLayoutParams(getWeightSize(Globals.DAILY_WEATHER_FORCAST.getList().get(1).getTemp().getDay()  ));

        bar3_temp.setLayoutParams(getWeightSize(50 - Globals.DAILY_WEATHER_FORCAST.getList().get(2).getTemp().getDay()  ));
        bar3_filledView.setLayoutParams(getWeightSize(Globals.DAILY_WEATHER_FORCAST.getList().get(2).getTemp().getDay()  ));

        bar4_temp.setLayoutParams(getWeightSize(50 - Globals.DAILY_WEATHER_FORCAST.getList().get(3).getTemp().getDay()  ));
        bar4_filledView.setLayoutParams(getWeightSize(Globals.DAILY_WEATHER_FORCAST.getList().get(3).getTemp().getDay()  ));

        bar5_temp.setLayoutParams(getWeightSize(50 - Globals.DAILY_WEATHER_FORCAST.getList().get(4).getTemp().getDay()  ));
        bar5_filledView.setLayoutParams(getWeightSize(Globals.DAILY_WEATHER_FORCAST.getList().get(4).getTemp().getDay()  ));

        // Index 5 is read only with the same size check as the text line for bar 6 above.
        if(Globals.DAILY_WEATHER_FORCAST.getList().size() >= 6) {
            bar6_temp.setLayoutParams(getWeightSize(50 - Globals.DAILY_WEATHER_FORCAST.getList().get(5).getTemp().getDay()  ));
            bar6_filledView.setLayoutParams(getWeightSize(Globals.DAILY_WEATHER_FORCAST.getList().get(5).getTemp().getDay()  ));
        }

    }

    /**
     * The argument is this child's own layout weight, below 0 taken as 0. It splits the parent's
     * free space along the parent's orientation; the width is MATCH_PARENT and the height 0, so
     * the weight alone sets it.
     */
    private LinearLayout.LayoutParams getWeightSize(int weight ){
        // Math.max clamps a negative weight to 0, so a temperature above 50 gives its label 0 and
        // its filled view the whole bar.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, Math.max(weight, 0));
    }


    private String formatBarsDate(String dateCurr){

        // An empty date string is returned unchanged, without being parsed.
        if(dateCurr.equals("")){
            return "";
        }

        // Parsing uses the default locale and time zone; formatting then gives the three
        // space-separated tokens that setBars and setData split.
        SimpleDateFormat date_format_param = new SimpleDateFormat("yyyy-MM-dd");
        Date date_param = null;
        try {
            date_param = date_format_param.parse(dateCurr);
        } catch (ParseException e) {
            // A failed parse is printed and date_param is left null.
            e.printStackTrace();
        }
        SimpleDateFormat date_format_new = new SimpleDateFormat("EEE MMM dd");
        return date_format_new.format(date_param);
    }

    private Bitmap getDescriptionImage( String descriptionStr ) {

        // A new bitmap is decoded from resources on every call, even when two descriptions map to
        // the same drawable.
        Bitmap icon;
        // Only exact, case-sensitive matches against the first four entries of
        // Globals.weatherDescriptions pick a specific icon.
        if (descriptionStr.equals(Globals.weatherDescriptions[0])) {
            icon = BitmapFactory.decodeResource(getResources(), R.drawable.sunny_small_yellow_icon);
        }
        else if (descriptionStr.equals(Globals.weatherDescriptions[1])) {
            icon = BitmapFactory.decodeResource(getResources(), R.drawable.cloud_white_icon);
        }
        else if (descriptionStr.equals(Globals.weatherDescriptions[2])) {
            icon = BitmapFactory.decodeResource(getResources(), R.drawable.rainy_blue_icon);
        }
        else if (descriptionStr.equals(Globals.weatherDescriptions[3])) {
            icon = BitmapFactory.decodeResource(getResources(), R.drawable.snow_white_icon);
        }
        else {
            // Any other description, including one beyond index 3, falls back to the same sun icon
            // as index 0.
            icon = BitmapFactory.decodeResource(getResources(), R.drawable.sunny_small_yellow_icon);
        }

        return icon;

    }


}
