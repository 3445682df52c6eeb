// Stand-in for the weather server (a remote service that can't be had here): a small HTTP server on
// this machine answering the two calls that weatherapi.WeatherClient makes, /data/2.5/weather and
// /data/2.5/forecast, with weather worked out from the coordinates asked and the time of day.
// Run: java -cp target/classes weatherserver.WeatherServer [port]   (port 8089 unless given)
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class WeatherServer {
    private final HttpServer server;

    public WeatherServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/data/2.5/weather", exchange -> answer(exchange, false));
        server.createContext("/data/2.5/forecast", exchange -> answer(exchange, true));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new WeatherServer(port).start();
        System.out.println("Weather server on http://localhost:" + port + "/data/2.5/");
    }

    private static void answer(HttpExchange exchange, boolean forecast) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String body;
        // Any non-empty appid is accepted here, whereas the real service answers with this 401 for
        // keys it does not recognise.
        if (query.get("appid") == null || query.get("appid").isEmpty()) {
            status = 401;
            body = "{\"cod\":401,\"message\":\"Invalid API key.\"}";
        } else {
            try {
                double lat = Double.parseDouble(query.get("lat"));
                double lon = Double.parseDouble(query.get("lon"));
                if (Math.abs(lat) > 90 || Math.abs(lon) > 180) throw new NumberFormatException();
                String units = query.getOrDefault("units", "standard");
                long now = System.currentTimeMillis() / 1000;
                body = forecast ? forecast(lat, lon, units, now) : current(lat, lon, units, now);
            } catch (NullPointerException | NumberFormatException e) {
                status = 400;
                body = "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery == null) return values;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    /** Kelvin: warmer towards the equator, warmest at 15:00 local solar time. */
    static double kelvin(double lat, double lon, long time) {
        double localHour = ((time / 3600.0 + lon / 15.0) % 24 + 24) % 24;
        return 273.15 + 30 - 0.5 * Math.abs(lat) + 5 * Math.cos(2 * Math.PI * (localHour - 15) / 24);
    }

    static double temperature(double kelvin, String units) {
        switch (units) {
            case "metric": return kelvin - 273.15;
            case "imperial": return (kelvin - 273.15) * 9 / 5 + 32;
            default: return kelvin;
        }
    }

    private static String step(double lat, double lon, String units, long time) {
        double k = kelvin(lat, lon, time);
        double t = temperature(k, units);
        int humidity = (int) Math.round(50 + 40 * Math.abs(Math.sin(Math.toRadians(lat * 3 + time / 10800.0))));
        String description = humidity > 80 ? "light rain" : humidity > 65 ? "broken clouds" : "clear sky";
        double windMs = 2 + 3 * Math.abs(Math.sin(Math.toRadians(lat + lon)));
        double wind = "imperial".equals(units) ? windMs * 2.23694 : windMs;
        int deg = (int) (((lon * 7 + lat * 3) % 360 + 360) % 360);
        // Pressure is always 1013 and the icon always "01d", whereas the real service reports
        // measured pressure and an icon that matches the condition and the time of day.
        return String.format(Locale.ROOT,
                "\"main\":{\"temp\":%.2f,\"feels_like\":%.2f,\"temp_min\":%.2f,\"temp_max\":%.2f,\"pressure\":1013,\"humidity\":%d},"
                        + "\"weather\":[{\"id\":%d,\"main\":\"%s\",\"description\":\"%s\",\"icon\":\"01d\"}],"
                        + "\"wind\":{\"speed\":%.2f,\"deg\":%d},\"clouds\":{\"all\":%d}",
                t, t - 1, t - 2, t + 2, humidity, humidity > 80 ? 500 : humidity > 65 ? 803 : 800,
                description.split(" ")[description.split(" ").length - 1], description, wind, deg, Math.max(0, humidity - 40));
    }

    private static String current(double lat, double lon, String units, long now) {
        // Sunrise and sunset are always 06:00 and 18:00 UTC of the current day, whatever the
        // coordinates, and country is always empty, unlike the real service, which gives them for
        // the location.
        return String.format(Locale.ROOT,
                "{\"coord\":{\"lon\":%.4f,\"lat\":%.4f},\"base\":\"stations\",%s,\"dt\":%d,"
                        + "\"sys\":{\"country\":\"\",\"sunrise\":%d,\"sunset\":%d},\"id\":%d,\"name\":\"%.2f, %.2f\",\"cod\":200}",
                lon, lat, step(lat, lon, units, now), now, now - now % 86400 + 21600, now - now % 86400 + 64800,
                (int) Math.abs(lat * 1000 + lon), lat, lon);
    }

    private static String forecast(double lat, double lon, String units, long now) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder list = new StringBuilder();
        long start = now - now % 10800 + 10800;
        // Only eight 3-hour steps, covering one day, are returned, whereas the real forecast call
        // gives 40 steps covering five days.
        for (int i = 0; i < 8; i++) {
            long time = start + i * 10800L;
            if (i > 0) list.append(',');
            list.append(String.format(Locale.ROOT, "{\"dt\":%d,%s,\"dt_txt\":\"%s\"}",
                    time, step(lat, lon, units, time), format.format(new java.util.Date(time * 1000))));
        }
        return "{\"cod\":\"200\",\"cnt\":8,\"list\":[" + list + "]}";
    }
}
