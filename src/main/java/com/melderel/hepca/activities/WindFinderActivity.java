/*
 * Shows wind forecast entries from the shared Globals.weatherArrayList one day at a time. onCreate
 * binds the views, sets the header title and back action, and calls setDaysTexts to label the six
 * day tabs from the first six distinct date strings in the list. It then simulates a tap on the
 * first tab. Each tab tap runs setListView, which keeps only the entries whose date, passed
 * through formatDate, equals the tab's text, hands them to a new WindAdapter and highlights that
 * tab. Tabs and entries are matched purely by formatted text, so both sides must go through
 * formatDate.
 */
package com.melderel.hepca.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melderel.hepca.Globals;
import com.melderel.hepca.R;
import com.melderel.hepca.adapters.WindAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class WindFinderActivity extends Activity {

    @BindView(R.id.lv)
    ListView listView;
    @BindView(R.id.windFinder_day1_tv)
    TextView day1Btn;
    @BindView(R.id.windFinder_day2_tv)
    TextView day2Btn;
    @BindView(R.id.windFinder_day3_tv)
    TextView day3Btn;
    @BindView(R.id.windFinder_day4_tv)
    TextView day4Btn;
    @BindView(R.id.windFinder_day5_tv)
    TextView day5Btn;
    @BindView(R.id.windFinder_day6_tv)
    TextView day6Btn;
    WindAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wind_finder);
        // Must run right after setContentView and before any day field is touched. It fills the
        // six TextView fields and listView and attaches the click handlers below; without it those
        // fields stay null.
        ButterKnife.bind(this);


        RelativeLayout header = findViewById(R.id.windFinder_header);
        TextView title = header.findViewById(R.id.header_title_tv);
        // The header logo acts as the back button and simply closes this screen.
        ImageView back = header.findViewById(R.id.header_main_logo_iv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });


        title.setText(getResources().getString(R.string.wind_finder));


        setDaysTexts();
        // Goes through the bound click listener, so the first day is shown and highlighted exactly
        // as if tapped. It relies on setDaysTexts having already written the tab texts it filters
        // by.
        day1Btn.performClick();


    }


    @OnClick(R.id.windFinder_day1_tv)
    void onDay1Click() {
        setListView(day1Btn);
    }

    @OnClick(R.id.windFinder_day2_tv)
    void onDay2Click() {
        setListView(day2Btn);
    }

    @OnClick(R.id.windFinder_day3_tv)
    void onDay3Click() {
        setListView(day3Btn);
    }

    @OnClick(R.id.windFinder_day4_tv)
    void onDay4Click() {
        setListView(day4Btn);
    }

    @OnClick(R.id.windFinder_day5_tv)
    void onDay5Click() {
        setListView(day5Btn);
    }

    @OnClick(R.id.windFinder_day6_tv)
    void onDay6Click() {
        setListView(day6Btn);
    }

    /**
     * Makes one linear pass over every forecast entry and formats each entry's date again for
     * every comparison. The result list is rebuilt on every tap, and a fresh adapter replaces the
     * old one.
     */
    private void setListView(TextView view) {
        ArrayList arrayList = new ArrayList<>();
        for (int i = 0; i < Globals.weatherArrayList.size(); i++) {
            if ((view.getText().toString()).equals(formatDate(Globals.weatherArrayList.get(i).getDateStr())))
                arrayList.add(Globals.weatherArrayList.get(i));

        }
        // setting the list adapter
        adapter = new WindAdapter(getApplicationContext(), arrayList);
        listView.setAdapter(adapter);

        // adjusting the background of the days
        day1Btn.setBackgroundResource(0);
        day2Btn.setBackgroundResource(0);
        day3Btn.setBackgroundResource(0);
        day4Btn.setBackgroundResource(0);
        day5Btn.setBackgroundResource(0);
        day6Btn.setBackgroundResource(0);

        view.setBackground(getResources().getDrawable(R.drawable.circle_bg_light_gray));
    }

    /**
     * Collects dates in order of first appearance. An entry's date is skipped when its text
     * already occurs anywhere in the array's JSON form.
     */
    private void setDaysTexts() {

        // getting the list of distinct dates
        JSONArray array = new JSONArray();
        for (int i = 0; i < Globals.weatherArrayList.size(); i++) {
            if (!array.toString().contains(Globals.weatherArrayList.get(i).getDateStr())) {
                array.put(Globals.weatherArrayList.get(i).getDateStr());
            }

        }

        try {

            // If there are fewer than six distinct dates, get throws JSONException at the first
            // missing index. Tabs set before that keep their new text, and the rest keep whatever
            // the layout gave them.
            day1Btn.setText(formatDate(String.valueOf(array.get(0))));
            day2Btn.setText(formatDate(String.valueOf(array.get(1))));
            day3Btn.setText(formatDate(String.valueOf(array.get(2))));
            day4Btn.setText(formatDate(String.valueOf(array.get(3))));
            day5Btn.setText(formatDate(String.valueOf(array.get(4))));
            day6Btn.setText(formatDate(String.valueOf(array.get(5))));
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * Turns a yyyy-MM-dd string into a short weekday name, a newline, a space and the two-digit
     * day of month. Both patterns use the device's default locale, so weekday names follow the
     * device language.
     */
    public String formatDate(String date) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date dateS = null;
        try {
            dateS = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat targetFormat = new SimpleDateFormat("EEE\n dd");

        return targetFormat.format(dateS);

    }
}
