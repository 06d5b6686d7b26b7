/*
 * Keeps process-wide app state in public static fields: the API address and resource paths,
 * request credentials, the signed-in user, location and language, lookup lists from the server,
 * and weather data. Any class reads and writes these fields directly, with no locking and no reset
 * method. Tests share the same state, so MainActivityTest clears the weather fields before each
 * home screen.
 */
package com.melderel.hepca;

import com.melderel.hepca.objects.Area;
import com.melderel.hepca.objects.Buoy;
import com.melderel.hepca.objects.Help;
import com.melderel.hepca.objects.Job;
import com.melderel.hepca.objects.Nationalities;
import com.melderel.hepca.objects.Notification;
import com.melderel.hepca.objects.User;
import com.melderel.hepca.objects.ViolationType;
import com.melderel.hepca.objects.Weather;
import com.melderel.hepca.objects.weatherDailyResponse.DailyWeatherResponse;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * State and settings shared by the whole app.
 */
public class Globals {

    /** The API server; the setting hepca.api points it at a server, by default one on this machine. */
    public static String BaseUrl = System.getProperty("hepca.api", "http://localhost:8642/api/");
    /**
     * Resource paths, each ending in "/" as BaseUrl does, so a path can follow without another
     * separator.
     */
    public static final String UserApiUrl = "Users/";
    public static final String ViolationsApiUrl = "Violations/";
    public static final String ViolationTypesApiUrl = "ViolationTypes/";
    public static final String NationalitiesApiUrl = "Nationalities/";
    public static final String JobsApiUrl = "Jobs/";
    public static final String BuoysApiUrl = "Buoys/";
    public static final String BuoyReportsApiUrl = "BuoyReports/";
    public static final String ArticlesApiUrl = "Articles/";
    public static final String DiverReportsApiUrl = "DiverReports/";
    public static final String QuestionCategoriesApiUrl = "QuestionCategories/";
    public static final String HelpHEPCASurveysApiUrl = "HelpHEPCASurveys/";
    /**
     * Both are read from system properties when the class loads, with built-in defaults; they are
     * not final, and the weather failure test blanks OpenWeatherApiId and restores it afterwards.
     */
    public static String AuthBasicHeader = System.getProperty("hepca.auth", "Basic aGVwY2E6aGVwY2E=");
    public static String OpenWeatherApiId = System.getProperty("hepca.weatherAppId", "hepca");

    /** OpenWeatherMap "main" values, in the order of the app's weather icons. */
    public static final String[] weatherDescriptions = {"Clear", "Clouds", "Rain", "Snow"};

    /**
     * Starts as a fresh User; the logout test expects getId() to be 0 once the user has logged
     * out.
     */
    public static User user = new User();
    /**
     * Both are 0.0 until a location is stored.
     */
    public static double lat, lon;
    public static String currentCity = "";
    /**
     * The settings test sees this turn true when Arabic is picked and false again for English,
     * together with the saved "Language" preference.
     */
    public static boolean isArabic;

    /**
     * Each list starts empty rather than null, so it can be iterated before the server answers.
     */
    public static ArrayList<ViolationType> violationTypeArrayList = new ArrayList<>();
    public static ArrayList<Nationalities> NationalitiesArrayList = new ArrayList<>();
    public static ArrayList<Job> jobsArrayList = new ArrayList<>();
    public static ArrayList<Area> areaArrayList = new ArrayList<>();
    public static ArrayList<Buoy> activeBuoyArrayList = new ArrayList<>();
    public static ArrayList<Notification> notificationArrayList = new ArrayList<>();
    public static ArrayList<Help> helpArrayList = new ArrayList<>();

    /**
     * Raw weather JSON, empty until fetched; the home test reads "main" and "wind" from the
     * current reading, and "list" from the 5-day one, whose length matches weatherArrayList.
     */
    public static String CurrentWeatherJson = "";
    public static String fiveDaysWeatherJson = "";
    public static Weather currentWeather = new Weather();
    public static ArrayList<Weather> weatherArrayList = new ArrayList<>();
    /**
     * Null until the daily forecast arrives; MainActivityTest treats null as "not loaded yet" and
     * waits on it.
     */
    public static DailyWeatherResponse DAILY_WEATHER_FORCAST;
    public static JSONArray titleArray = new JSONArray();
}
