// Stands in for OpenWeatherMap's /data/2.5/weather, /data/2.5/forecast and
// /data/2.5/forecast/daily, which can't be had here. The app asks for absolute
// http://api.openweathermap.org/... URLs; runs point http.proxyHost/http.proxyPort at
// StandInServer, which hands those proxy requests here. Values are in OpenWeatherMap's shapes and
// default units (Kelvin), computed from lat, lon and the time by a fixed formula.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

final class Weather {

    private static final DateTimeFormatter DT_TXT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    private static final String[][] KINDS = {
            {"Clear", "800", "clear sky", "01"}, {"Clouds", "803", "broken clouds", "04"},
            {"Rain", "500", "light rain", "10"}, {"Snow", "600", "light snow", "13"}};

    private Weather() {
    }

    static void reply(HttpExchange ex, JsonArray cities) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), StandInServer.decode(pair.substring(eq + 1)));
        }
        // Any non-blank appid is accepted here, while OpenWeatherMap answers 401 to a key it does
        // not recognise.
        if (q.get("appid") == null || q.get("appid").trim().isEmpty()) {
            StandInServer.send(ex, 401, error(401, "Invalid API key."));
            return;
        }
        double lat, lon;
        // Only lat and lon locate the place. A request by city name, id or zip code, which
        // OpenWeatherMap accepts, has no lat here, so parsing fails and the request gets 400.
        try {
            lat = Double.parseDouble(q.get("lat"));
            lon = Double.parseDouble(q.get("lon"));
        } catch (RuntimeException e) {
            StandInServer.send(ex, 400, error(400, "Nothing to geocode"));
            return;
        }
        // The units, lang, mode and cnt parameters are read but never used. Replies are therefore
        // always JSON in Kelvin with English descriptions, with 40 forecast steps and 7 days. The
        // real endpoints honour all four parameters.
        long now = System.currentTimeMillis() / 1000;
        JsonObject city = nearest(cities, lat, lon);
        String path = ex.getRequestURI().getPath();
        if (path.equals("/data/2.5/weather")) {
            StandInServer.send(ex, 200, current(city, lat, lon, now));
        } else if (path.equals("/data/2.5/forecast")) {
            StandInServer.send(ex, 200, forecast(city, lat, lon, now));
        } else if (path.equals("/data/2.5/forecast/daily")) {
            StandInServer.send(ex, 200, daily(city, lat, lon, now));
        } else {
            StandInServer.send(ex, 404, error(404, "Internal error"));
        }
    }

    private static JsonObject error(int cod, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("cod", cod);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject nearest(JsonArray cities, double lat, double lon) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement e : cities) {
            JsonObject c = e.getAsJsonObject();
            double dLat = c.get("lat").getAsDouble() - lat, dLon = c.get("lon").getAsDouble() - lon;
            if (dLat * dLat + dLon * dLon < bestDistance) {
                bestDistance = dLat * dLat + dLon * dLon;
                best = c;
            }
        }
        return best;
    }

    // ---- the formula ----

    private static double localHour(double lon, long t) {
        return ((t % 86400) / 3600.0 + lon / 15 + 48) % 24;
    }

    /**
     * Air temperature in Celsius: cooler away from the equator, a yearly season, warm and cool
     * spells that pass over a few days, and a daily swing.
     */
    private static double celsius(double lat, double lon, long t) {
        double season = Math.cos(2 * Math.PI * ((t / 86400.0) % 365.25 - 196) / 365.25) * Math.signum(lat);
        double spells = 3 * Math.sin(lat * 0.3 + t / 86400.0 * 1.7) + 1.5 * Math.sin(lon * 0.4 + t / 86400.0 * 0.6);
        return 30 - 0.4 * Math.abs(lat) + 8 * season * Math.min(1, Math.abs(lat) / 30) + spells
                + 5 * Math.sin(2 * Math.PI * (localHour(lon, t) - 9) / 24);
    }

    /** A slowly moving pattern in [-1, 1] that drives clouds, humidity and pressure. */
    private static double wave(double lat, double lon, long t) {
        return Math.sin(lat * 0.7 + lon * 0.3 + t / 86400.0 * 1.3);
    }

    private static int clouds(double lat, double lon, long t) {
        return (int) Math.round(50 + 50 * wave(lat, lon, t));
    }

    private static int humidity(double lat, double lon, long t) {
        return (int) Math.round(55 + 25 * Math.sin(lon * 0.5 + t / 86400.0 * 0.9) + 10 * wave(lat, lon, t));
    }

    private static double kelvin(double celsius) {
        return Math.round((celsius + 273.15) * 100) / 100.0;
    }

    private static JsonArray weather(double lat, double lon, long t) {
        double c = celsius(lat, lon, t);
        int clouds = clouds(lat, lon, t);
        String[] kind = clouds > 85 && humidity(lat, lon, t) > 60 ? KINDS[c < 0 ? 3 : 2]
                : c < 0 && clouds > 60 ? KINDS[3] : clouds > 40 ? KINDS[1] : KINDS[0];
        double hour = localHour(lon, t);
        JsonObject w = new JsonObject();
        w.addProperty("id", Integer.parseInt(kind[1]));
        w.addProperty("main", kind[0]);
        w.addProperty("description", kind[2]);
        w.addProperty("icon", kind[3] + (hour >= 6 && hour < 18 ? "d" : "n"));
        JsonArray a = new JsonArray();
        a.add(w);
        return a;
    }

    private static double windSpeed(double lat, double lon, long t) {
        return Math.round(10 * (3 + 4 * (1 + Math.sin(lat + lon + t / 86400.0 * 2.1 + localHour(lon, t) / 4)))) / 10.0;
    }

    private static int windDeg(double lat, double lon, long t) {
        return (int) (((lat * 37 + lon * 13 + t / 86400.0 * 40) % 360 + 360) % 360);
    }

    private static JsonObject main(double lat, double lon, long t, double spread) {
        double c = celsius(lat, lon, t);
        JsonObject m = new JsonObject();
        m.addProperty("temp", kelvin(c));
        m.addProperty("feels_like", kelvin(c + (humidity(lat, lon, t) - 50) / 20.0));
        m.addProperty("temp_min", kelvin(c - spread));
        m.addProperty("temp_max", kelvin(c + spread));
        m.addProperty("pressure", Math.round(1013 - 8 * wave(lat, lon, t)));
        m.addProperty("humidity", humidity(lat, lon, t));
        return m;
    }

    /** The fields a current-weather reply and a forecast step share. */
    private static JsonObject sample(double lat, double lon, long t, double spread) {
        JsonObject o = new JsonObject();
        o.addProperty("dt", t);
        o.add("main", main(lat, lon, t, spread));
        o.add("weather", weather(lat, lon, t));
        JsonObject clouds = new JsonObject();
        clouds.addProperty("all", clouds(lat, lon, t));
        o.add("clouds", clouds);
        JsonObject wind = new JsonObject();
        wind.addProperty("speed", windSpeed(lat, lon, t));
        wind.addProperty("deg", windDeg(lat, lon, t));
        o.add("wind", wind);
        return o;
    }

    private static JsonObject coord(double lat, double lon) {
        JsonObject c = new JsonObject();
        c.addProperty("lon", lon);
        c.addProperty("lat", lat);
        return c;
    }

    private static JsonObject current(JsonObject city, double lat, double lon, long now) {
        JsonObject o = sample(lat, lon, now, 1);
        o.add("coord", coord(lat, lon));
        o.addProperty("base", "stations");
        o.addProperty("visibility", 10000);
        // Here sys holds only the country, whereas the real current-weather reply also carries
        // sunrise and sunset times.
        JsonObject sys = new JsonObject();
        sys.addProperty("country", city.get("country").getAsString());
        o.add("sys", sys);
        o.addProperty("timezone", Math.round(lon / 15) * 3600);
        o.addProperty("id", city.get("id").getAsInt());
        o.addProperty("name", city.get("name").getAsString());
        o.addProperty("cod", 200);
        return o;
    }

    private static JsonObject list(JsonObject city, double lat, double lon, JsonArray list) {
        JsonObject c = new JsonObject();
        c.addProperty("id", city.get("id").getAsInt());
        c.addProperty("name", city.get("name").getAsString());
        c.add("coord", coord(lat, lon));
        c.addProperty("country", city.get("country").getAsString());
        c.addProperty("timezone", Math.round(lon / 15) * 3600);
        JsonObject o = new JsonObject();
        o.addProperty("cod", "200");
        o.addProperty("message", 0);
        o.addProperty("cnt", list.size());
        o.add("list", list);
        o.add("city", c);
        return o;
    }

    /** 40 steps, 3 hours apart, from the next 3-hour mark (UTC). */
    private static JsonObject forecast(JsonObject city, double lat, double lon, long now) {
        JsonArray steps = new JsonArray();
        long first = (now / 10800 + 1) * 10800;
        for (int i = 0; i < 40; i++) {
            long t = first + i * 10800L;
            JsonObject step = sample(lat, lon, t, 1.5);
            step.addProperty("dt_txt", DT_TXT.format(Instant.ofEpochSecond(t)));
            steps.add(step);
        }
        return list(city, lat, lon, steps);
    }

    /** 7 days from today (UTC), each stamped at noon, with temperatures at local morning, day, evening and night. */
    private static JsonObject daily(JsonObject city, double lat, double lon, long now) {
        JsonArray days = new JsonArray();
        long today = now / 86400 * 86400;
        for (int d = 0; d < 7; d++) {
            long start = today + d * 86400L;
            long morn = start + (long) ((7 - lon / 15) * 3600), day = start + (long) ((13 - lon / 15) * 3600);
            long eve = start + (long) ((18 - lon / 15) * 3600), night = start + (long) ((23 - lon / 15) * 3600);
            double cDay = celsius(lat, lon, day), cMorn = celsius(lat, lon, morn);
            double cEve = celsius(lat, lon, eve), cNight = celsius(lat, lon, night);
            JsonObject temp = new JsonObject();
            temp.addProperty("day", kelvin(cDay));
            temp.addProperty("min", kelvin(Math.min(Math.min(cDay, cMorn), Math.min(cEve, cNight)) - 1));
            temp.addProperty("max", kelvin(Math.max(Math.max(cDay, cMorn), Math.max(cEve, cNight)) + 1));
            temp.addProperty("night", kelvin(cNight));
            temp.addProperty("eve", kelvin(cEve));
            temp.addProperty("morn", kelvin(cMorn));
            JsonObject o = new JsonObject();
            o.addProperty("dt", start + 43200);
            o.add("temp", temp);
            o.addProperty("pressure", Math.round(1013 - 8 * wave(lat, lon, day)));
            o.addProperty("humidity", humidity(lat, lon, day));
            o.add("weather", weather(lat, lon, day));
            o.addProperty("speed", windSpeed(lat, lon, day));
            o.addProperty("deg", windDeg(lat, lon, day));
            o.addProperty("clouds", clouds(lat, lon, day));
            days.add(o);
        }
        return list(city, lat, lon, days);
    }
}
