/*
 * Renders one row per daily forecast entry, showing the day temperature text, the city held in
 * Globals.currentCity, the humidity and the day of month and weekday derived from the entry's dt
 * value. It also shows a description with a weather icon. The icon is picked by comparing the
 * first weather element's main value with the first four entries of Globals.weatherDescriptions.
 * Rows are inflated fresh on every call.
 */
package com.melderel.hepca.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melderel.hepca.Globals;
import com.melderel.hepca.R;
import com.melderel.hepca.utlities.Tools;

import java.util.List;

public class WeatherForecastingAdapter extends BaseAdapter {

    private Context context;
    /**
     * Elements use the forecast's own List type, written in full because its simple name clashes
     * with java.util.List.
     */
    private List<com.melderel.hepca.objects.weatherDailyResponse.List> Items;

    public WeatherForecastingAdapter(Context context, List<com.melderel.hepca.objects.weatherDailyResponse.List> Items) {
        this.context = context;
        this.Items = Items;
    }

    @Override
    public int getCount() {
        return Items.size();
    }

    @Override
    public Object getItem(int position) {
        return Items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder = new ViewHolder();
        convertView = inflater.inflate(R.layout.single_item_weather_forecasting, null);


        holder.temp = convertView.findViewById(R.id.single_item_weatherForecasting_temp);
        holder.description = convertView.findViewById(R.id.single_item_weatherForecasting_description);
        holder.city = convertView.findViewById(R.id.single_item_weatherForecasting_city);
        holder.humidity = convertView.findViewById(R.id.single_item_weatherForecasting_humidity);

        holder.dayMonth = convertView.findViewById(R.id.single_item_weatherForecasting_dayMonth);
        holder.dayWeek = convertView.findViewById(R.id.single_item_weatherForecasting_dayWeek);

        holder.iv = convertView.findViewById(R.id.single_item_weatherForecasting_imageView);
        final com.melderel.hepca.objects.weatherDailyResponse.List item = (com.melderel.hepca.objects.weatherDailyResponse.List) getItem(position);
        holder.temp.setText(String.valueOf(item.getTemp().getDayStr()));
        // The city comes from shared global state, so every row shows the same city, whatever that
        // value is when the row is bound.
        holder.city.setText(Globals.currentCity);
        // Humidity gets a percent sign appended, so 72 is shown as 72%.
        holder.humidity.setText(item.getHumidity() + "%");

        // Both date strings are derived from the same dt value through the Tools helpers.
        holder.dayMonth.setText(Tools.getDayOfMonthFromMS(item.getDt()));
        holder.dayWeek.setText(Tools.getDayoOfWeekFromMS(item.getDt()));

        // A missing or empty weather list leaves the description and icon as the layout defines
        // them.
        if (item.getWeather() != null && !item.getWeather().isEmpty()) {

            holder.description.setText(String.valueOf(item.getWeather().get(0).getDescription()));
            // These are independent ifs rather than else-ifs. When the main value matches none of
            // the four entries, the layout's default image stays, and because each row is new, no
            // icon carries over from another entry.
            if (item.getWeather().get(0).getMain().equals(Globals.weatherDescriptions[0])) {
                holder.iv.setImageResource(R.drawable.sunny_icon);
            }
            if (item.getWeather().get(0).getMain().equals(Globals.weatherDescriptions[1])) {
                holder.iv.setImageResource(R.drawable.cloud_grey_icon);
            }
            if (item.getWeather().get(0).getMain().equals(Globals.weatherDescriptions[2])) {
                holder.iv.setImageResource(R.drawable.rainy_grey_icon);
            }
            if (item.getWeather().get(0).getMain().equals(Globals.weatherDescriptions[3])) {
                holder.iv.setImageResource(R.drawable.snow_grey_icon);
            }

        }

        return convertView;
    }

    private class ViewHolder {
        TextView city;
        TextView temp;
        TextView humidity;
        TextView description;

        TextView dayMonth;
        TextView dayWeek;
        ImageView iv;
    }

}
